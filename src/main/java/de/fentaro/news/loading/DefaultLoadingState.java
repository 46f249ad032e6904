/*
 * Holds the app-wide display flags and the CategoryLoading value in plain fields, with each setter
 * overwriting one field and each getter returning it unchanged. No method reads or changes another
 * field, so the flags are independent of each other and calls can come in any order. The fields
 * are not volatile and no method is synchronized, so nothing here orders a write on one thread
 * against a read on another.
 */
package de.fentaro.news.loading;

import de.fentaro.news.entity.CategoryLoading;

/**
 * Holds the loading state in memory.
 */
public class DefaultLoadingState implements LoadingState {

    //------------------------------------------------------------------------------------------------------------------
    // LOADING VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private boolean articleFullScreen, loadingMore, foreground, liveStreamEnabled, landscape, videoPlaying, portraitOnly;
    /**
     * Starts as NONE so getLoading has a value before any setLoading call; every boolean flag
     * starts false.
     */
    private CategoryLoading loading = CategoryLoading.NONE;

    //------------------------------------------------------------------------------------------------------------------
    // METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLoading(CategoryLoading loading) {
        // A null argument is stored as is, and getLoading then returns null.
        this.loading = loading;
    }

    @Override
    public void setLiveStreamEnabled(boolean liveStreamEnabled) {
        this.liveStreamEnabled = liveStreamEnabled;
    }

    @Override
    public boolean isLiveStreamEnabled() {
        return liveStreamEnabled;
    }

    @Override
    public void setLandscape(boolean landscape) {
        // Kept apart from portraitOnly; setting one never changes the other.
        this.landscape = landscape;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public void setPortraitOnly(boolean portraitOnly) {
        this.portraitOnly = portraitOnly;
    }

    @Override
    public boolean isPortraitOnly() {
        return portraitOnly;
    }

    @Override
    public void setVideoPlaying(boolean videoPlaying) {
        // Independent of articleFullScreen and foreground; callers must update each flag
        // themselves.
        this.videoPlaying = videoPlaying;
    }

    @Override
    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    @Override
    public void setArticleFullScreen(boolean articleFullScreen) {
        this.articleFullScreen = articleFullScreen;
    }

    @Override
    public boolean isArticleFullScreen() {
        return articleFullScreen;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }


    @Override
    public CategoryLoading getLoading() {
        return loading;
    }

}
