/*
 * Immutable event naming an article type; the enum has one value, ARTICLE.
 */
package de.fentaro.news.event;

public class ArticleTypeEvent {

    public static enum ArticleType {
        ARTICLE
    }

    public final ArticleType type;

    public ArticleTypeEvent(ArticleType type) {
        this.type = type;
    }
}
