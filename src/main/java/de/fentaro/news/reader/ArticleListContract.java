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
        void showNoInternet();
        void hideNoInternet();
        Context getContext();
        void setCurrentPage(int page);
        void setPageCount(int pageCount);
        void hideRetry();
        void hideError();
        void showProgress();
        void hideProgress();
        void showRetry();
        void showTitle(String title);
        void showArticles(List<Article> articles);
        void showEmpty();
        void hideEmpty();
        void showError();
        void setColor(int color);
        void scrollToPosition(int position, int deltaY);
        void setSeekPosition(long position);
        void hideTitleBar();
        void showArticlesAt(List<Article> articles, int currentItem);
        void setSelectedPosition(int position);
        /**
         * Unlike ArticleView.showHeader, the timestamp here is already a String.
         */
        void showHeader(String position, String title, String timestamp);
        int[] getImageSizes();
    }

    interface ArticleListModel {
        List<Article> getArticles();
        void setArticles(List<Article> articles);
        Category getCategory(long categoryId);
        boolean isEmpty();
        boolean isFavouriteOnly();
        boolean hasNextPage();
        boolean isLoadingMore();
        boolean isOnline();
        void setTitle(String title);
        List<Article> getArticlesAfter(long categoryId, Article article);
        void setRefreshing(boolean refreshing);
        void reset();
        boolean isLastPage();
    }
}
