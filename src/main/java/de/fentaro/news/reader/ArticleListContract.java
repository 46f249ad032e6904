package de.fentaro.news.reader;

import android.content.Context;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;

import java.util.List;

/**
 * Contract between the article list screen and its model.
 */
public interface ArticleListContract {
    interface ArticleListView {
        void showLoading();
        void resetDisplay();
        Context getContext();
        void setNavigationColor(int page);
        void setPage(int pageCount);
        void hideLoading();
        void advanceNow();
        void disableNext();
        void enableNext();
        void enablePrevious();
        void showImage(String title);
        void showArticles(List<Article> articles);
        void hideTitleBar();
        void resetHeaderColor();
        void disablePrevious();
        void setColor(int color);
        void setImageMargins(int position, int deltaY);
        void setTransitionId(long position);
        void advanceAutomatically();
        void showArticlesAt(List<Article> articles, int currentItem);
        void setHeaderColor(int position);
        /**
         * Unlike ArticleView.showHeader, the timestamp here is already a String.
         */
        void showHeader(String position, String title, String timestamp);
        int[] getImageSizes();
    }

    interface ArticleListModel {
        List<Article> getFavourites();
        void cacheImagesIfAllowed(List<Article> articles);
        Category getCategory(long categoryId);
        boolean isListMode();
        boolean isShowTutorial();
        boolean isRefreshing();
        boolean isLoadingMore();
        boolean isArticlesLoading();
        void trackCategory(String title);
        List<Article> getArticlesAfter(long categoryId, Article article);
        void setLoadingMore(boolean refreshing);
        void hideTutorial();
        boolean isCategoriesLoading();
    }
}
