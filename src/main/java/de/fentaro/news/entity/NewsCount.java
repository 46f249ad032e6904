/*
 * Two read-only counters with a toString. No method here sets them, so an instance made with the
 * constructor reports 0 for both.
 */
package de.fentaro.news.entity;

/**
 * Number of new categories and articles.
 */
public class NewsCount {
    private int newCategoriesCount;
    private int newArticlesCount;

    public NewsCount() {

    }

    public int getNewArticlesCount() {
        return newArticlesCount;
    }

    public int getNewCategoriesCount() {
        return newCategoriesCount;
    }

    @Override
    public String toString() {
        return "NewsCount{" +
                "newCategoriesCount=" + newCategoriesCount +
                ", newArticlesCount=" + newArticlesCount +
                '}';
    }
}
