/*
 * Mutable pair linking one article id to one category id, with a readable toString. It defines no
 * equals or hashCode, so two pairs with the same ids are still distinct objects.
 */
package de.fentaro.news.entity;

public class ArticleCategoryPair {
    private long articleId;
    private long categoryId;

    public ArticleCategoryPair() {
    }

    public ArticleCategoryPair(long articleId, long categoryId) {
        this.articleId = articleId;
        this.categoryId = categoryId;
    }

    public long getArticleId() {
        return articleId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        return "ArticleCategoryPair{" +
                "articleId=" + articleId +
                ", categoryId=" + categoryId +
                '}';
    }
}
