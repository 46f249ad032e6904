package de.fentaro.news.loading;

import de.fentaro.news.entity.CategoryLoading;

/**
 * Groups the category, article, image and video loading flags with one overall CategoryLoading
 * value.
 */
public interface LoadingState {

    void setLoading(CategoryLoading loading);

    void setCategoriesLoading(boolean categoriesLoading);

    boolean isCategoriesLoading();

    void setArticlesLoading(boolean articlesLoading);

    boolean isArticlesLoading();

    void setImagesLoading(boolean imagesLoading);

    boolean isImagesLoading();

    void setVideosLoading(boolean videosLoading);

    boolean isVideosLoading();

    void setRefreshing(boolean articlesRefreshing);

    boolean isRefreshing();

    void setLoadingMore(boolean articlesLoadingMore);

    boolean isLoadingMore();

    void setLoaded(boolean loaded);

    boolean isLoaded();

    CategoryLoading getLoading();


}
