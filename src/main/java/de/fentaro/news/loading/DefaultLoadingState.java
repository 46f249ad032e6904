package de.fentaro.news.loading;

import de.fentaro.news.entity.CategoryLoading;

/**
 * Holds the loading state in memory.
 */
public class DefaultLoadingState implements LoadingState {

    //------------------------------------------------------------------------------------------------------------------
    // LOADING VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private boolean refreshing, loadingMore, loaded, categoriesLoading, articlesLoading, videosLoading, imagesLoading;
    /**
     * Starts at NONE rather than null; the boolean flags all start false.
     */
    private CategoryLoading loading = CategoryLoading.NONE;

    //------------------------------------------------------------------------------------------------------------------
    // METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void setLoading(CategoryLoading loading) {
        // Stores any value given, null included.
        this.loading = loading;
    }

    @Override
    public void setCategoriesLoading(boolean categoriesLoading) {
        this.categoriesLoading = categoriesLoading;
    }

    @Override
    public boolean isCategoriesLoading() {
        return categoriesLoading;
    }

    @Override
    public void setArticlesLoading(boolean articlesLoading) {
        this.articlesLoading = articlesLoading;
    }

    @Override
    public boolean isArticlesLoading() {
        return articlesLoading;
    }

    @Override
    public void setImagesLoading(boolean imagesLoading) {
        this.imagesLoading = imagesLoading;
    }

    @Override
    public boolean isImagesLoading() {
        return imagesLoading;
    }

    @Override
    public void setVideosLoading(boolean videosLoading) {
        this.videosLoading = videosLoading;
    }

    @Override
    public boolean isVideosLoading() {
        return videosLoading;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Flags are independent: setting one never clears another, so each flag must be reset by
        // whoever set it.
        this.refreshing = refreshing;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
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
    public void setLoaded(boolean loaded) {
        // Not derived from the other flags; finishing a load does not set it automatically.
        this.loaded = loaded;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }


    @Override
    public CategoryLoading getLoading() {
        // Returns NONE until setLoading is called.
        return loading;
    }

}
