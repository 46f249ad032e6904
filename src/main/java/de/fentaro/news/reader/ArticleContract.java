/*
 * Declares the two collaborators that ArticlePresenter drives. The ArticleView side receives
 * article content, header text, layout sizes, colors and video commands. The ArticleSettings side
 * supplies orientation, connection and preference flags, and stores the full-screen, video-playing
 * and font-size state. ArticleSettingsAdapter implements ArticleSettings by delegating to app
 * settings, loading state, connection type, the article DAO and a tracker.
 */
package de.fentaro.news.reader;

import android.content.Context;
import android.net.Uri;

import de.fentaro.news.entity.Article;

public interface ArticleContract {
    interface ArticleView {
        public Context getContext();
        public void resetVideo();
        public void showNext();
        public void hideNext();
        public void showArticle(Article article);
        void showSiteButtons();
        void showBody(String body, int fontSize);
        void clearImage();
        void showLoading();
        void stopVideo();
        void clearContent();
        /**
         * ArticlePresenter passes position as a 1-based number in text form, so the first article
         * shows "1".
         */
        void showHeader(String position, String title, long timestamp);
        void showNoContent();
        void openSite(String url);
        void setFontSize(int fontSize);
        /**
         * ArticlePresenter passes the stored font size from settings here, the same value it uses
         * as a size in showBody.
         */
        void setFontSizeIndex(int textSize);
        void setArticleColor(int color);
        void setPageColor(int color);
        void setFavouriteIcon(boolean isFavourite);
        void openInWebView(Uri uri);
        void openInBrowser(Uri uri);
        public void seekTo(long milliseconds);
        /**
         * ArticlePresenter always passes LayoutParams.MATCH_PARENT as i, with the computed pixel
         * width and height.
         */
        public void setImageSize(final int i, final int width, final int height);
        public void setBackgroundColor(final int color);
        /**
         * Callers index the result at 0 and 1. ArticlePresenter only forwards an array when it has
         * exactly two non-zero entries.
         */
        public int[] getImageSizes();
        public void setScrollEnabled(final boolean isEnabled);
        public void setVideoVisible(final boolean isVisible);
        public void loadVideo(String url);
        public void loadUrl(String url);
        public void hideLoading();
        void resetView();
        void setViewSize(int[] sizes);
        void hideSiteButtons();
        void hideImage();
        void setFullScreen(boolean fullScreen);
    }

    interface ArticleSettings {
        boolean isLoadingMore();
        boolean hasVideo();
        void trackFavourite(Article article);
        void trackBackHome();
        void trackNextArticle();
        boolean isShowFullBody();
        int getFontSize();
        void setFontSize(int fontSize);
        void trackVideoPlay(Article article);
        boolean isExternalBrowser();
        void setVideoPlaying(boolean videoPlaying);
        boolean isLiveStreamEnabled();
        void setArticleFullScreen(boolean articleFullScreen);
        boolean isLandscape();
        boolean isPortraitOnly();
        boolean isVideoPlaying();
        boolean isArticleFullScreen();
    }
}
