/*
 * Wraps the repository's read of stored categories as the Callable that starts CategoryLoader's
 * refresh chain; there it runs on the io scheduler.
 */
package de.fentaro.news.category;

import java.util.concurrent.Callable;

final class LoadCategoriesCallable implements Callable
{
    private final CategoryRepository repository;

    private LoadCategoriesCallable(final CategoryRepository repository)
    {
        this.repository = repository;
    }

    public static Callable create(final CategoryRepository repository)
    {
        return new LoadCategoriesCallable(repository);
    }

    @Override
    public Object call()
    {
        return this.repository.getCachedCategories();
    }
}
