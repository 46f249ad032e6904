package de.fentaro.news.category;

import de.fentaro.news.entity.Category;

import java.util.List;
import java.util.Map;

/**
 * Steps of a category refresh. LoadCategoriesFunction calls toIds, getLastReadTimes,
 * loadCategories, sortCategories, restoreSubscriptions and saveCategories in that order.
 * StoreCategoriesAction then calls syncArticles and cacheArticleImages.
 */
public interface CategoryRepository
{
    boolean isConnectionRestricted();

    List<Category> getCachedCategories();

    List<Long> toIds(final List<Category> subscriptions);

    Map<Long, Long> getLastReadTimes(final List<Category> subscriptions);

    List<Category> loadCategories(final List<Long> ids, final Map<Long, Long> readTimes);

    void sortCategories(final List<Category> subscriptions, final List<Category> categories);

    void restoreSubscriptions(final List<Category> subscriptions, final List<Category> categories);

    void syncArticles();

    void cacheArticleImages(final List<Category> loadedCategories);

    void saveCategories(final List<Category> subscriptions, final List<Category> categories);

    void updateLastUpdateTime();

    void resetLoadingState();
}
