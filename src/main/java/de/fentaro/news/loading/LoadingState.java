package de.fentaro.news.loading;

import de.fentaro.news.entity.CategoryLoading;

/**
 * Groups the app-wide display flags (live stream, orientation, article video and full screen,
 * foreground, loading more) with one overall CategoryLoading value.
 */
public interface LoadingState {

    void setLoading(CategoryLoading loading);

    void setLiveStreamEnabled(boolean liveStreamEnabled);

    boolean isLiveStreamEnabled();

    void setLandscape(boolean landscape);

    boolean isLandscape();

    void setPortraitOnly(boolean portraitOnly);

    boolean isPortraitOnly();

    void setVideoPlaying(boolean videoPlaying);

    boolean isVideoPlaying();

    void setArticleFullScreen(boolean articleFullScreen);

    boolean isArticleFullScreen();

    void setLoadingMore(boolean loadingMore);

    boolean isLoadingMore();

    void setForeground(boolean foreground);

    boolean isForeground();

    CategoryLoading getLoading();


}
