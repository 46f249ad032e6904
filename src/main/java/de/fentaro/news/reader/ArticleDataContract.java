/*
 * Declares the screen and the data source for ArticlePagePresenter. The screen shows an article
 * tinted with its category color, or an error, and supplies a default title and color. The
 * repository resolves categories and reads, saves and downloads articles.
 */
package de.fentaro.news.reader;

import android.content.Context;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;

public interface ArticleDataContract {
    interface ArticleScreen {
        Context getContext();
        void showBottomBar();
        void hideBottomBar();
        void showError();
        void hideLoading();
        void showArticleWithColor(final Article article, final int color);
        void refreshPage();
        String getDefaultTitle();
        int getDefaultColor();
    }

    interface ArticleRepository {
        Category getCategory(final long categoryId);
        void saveArticle(final Article article);
        Article getArticle(final long articleId);
        void downloadArticle(final Article article);
        /**
         * In ArticleRepositoryImpl this fetches from the article API rather than from a local
         * store.
         */
        Article getArticleFromCache(final long articleId);
    }
}
