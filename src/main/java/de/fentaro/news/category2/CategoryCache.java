package de.fentaro.news.category2;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;

import java.util.List;

/**
 * The interface to provide adding articles and categories
 */
public interface CategoryCache {

    /**
     * Gets all cached categories
     * @return all cached categories
     */
    List<Category> getCategories();

    /**
     * Adds an article to the given category.
     *
     * @param categoryId will be sorted in this category
     * @param article    the article
     */
    void addArticle(Long categoryId, Article article);

    /**
     * Sets the given categories
     * @param categories to set
     */
    void setCategories(List<Category> categories);

}
