/*
 * Declares the view and model sides of an article list screen. The view receives article lists,
 * pager colors, header text, tutorial prompts and previous/next enable states. The model supplies
 * favourites, categories, layout and tutorial flags, and further pages of articles.
 */
package de.fentaro.news.reader;

import android.content.Context;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;

import java.util.List;

public interface ArticleListContract {
    interface ArticleListView {
        void disableScrolling();
        void applyChrome();
        Context getContext();
        void setPagerBackground(int color);
        void setPage(int pageCount);
        void enableScrolling();
        void showTutorialImmediately();
        void disableNext();
        void enableNext();
        void enablePrevious();
        void showImage(String title);
        void showArticles(List<Article> articles);
        void hideTitleBar();
        void resetPagerBackground();
        void disablePrevious();
        void createAdapter(int color);
        /**
         * The position selects which page's image gets the vertical offset deltaY.
         */
        void setImageMargins(int position, int deltaY);
        void setTransitionId(long position);
        void showTutorial();
        /**
         * Unlike showArticles, this also says which item the pager should land on.
         */
        void showArticlesAt(List<Article> articles, int currentItem);
        void animatePagerBackground(int color);
        /**
         * The timestamp here is already text, whereas ArticleView.showHeader takes a long.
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
        boolean isArticleFullScreen();
        boolean isLoadingMore();
        boolean isLandscape();
        void trackCategory(String title);
        /**
         * Paging is keyed by a category id plus an article used as the anchor, and the result
         * holds what follows that article.
         */
        List<Article> getArticlesAfter(long categoryId, Article article);
        void setLoadingMore(boolean loadingMore);
        void hideTutorial();
        boolean isLiveStreamEnabled();
    }
}
