/*
 * Map step of the refresh. It treats the stored categories as the user's previous subscriptions
 * and fetches fresh categories for their ids and read times. It then sorts them, restores
 * subscription flags and saves them before passing the list on.
 */
package de.fentaro.news.category;

import io.reactivex.functions.Function;

import de.fentaro.news.entity.Category;

import java.util.List;
import java.util.Map;

final class LoadCategoriesFunction implements Function
{
    private final CategoryLoader loader;

    private LoadCategoriesFunction(final CategoryLoader loader)
    {
        this.loader = loader;
    }

    public static Function create(final CategoryLoader loader)
    {
        return new LoadCategoriesFunction(loader);
    }

    @Override
    public Object apply(final Object subscriptions)
    {
        final List<Category> allSubscriptions = (List<Category>) subscriptions;
        final List<Long> ids = this.loader.repository.toIds(allSubscriptions);
        final Map<Long, Long> readTimes = this.loader.repository.getLastReadTimes(allSubscriptions);
        final List<Category> categories = this.loader.repository.loadCategories(ids, readTimes);

        // A null fetch throws, and RxJava routes the error to LoadObserver.onError, so nothing is
        // sorted or saved.
        if (categories == null)
        {
            throw new IllegalStateException();
        }

        // Order matters: positions and subscription flags must be final before saveCategories
        // writes the list.
        this.loader.repository.sortCategories(allSubscriptions, categories);

        this.loader.repository.restoreSubscriptions(allSubscriptions, categories);

        this.loader.repository.saveCategories(allSubscriptions, categories);

        return categories;
    }
}
