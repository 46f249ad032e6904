/*
 * Side step that runs after the map in the refresh chain. It syncs stored articles with server
 * updates, then caches images for the articles of the list returned by LoadCategoriesFunction,
 * which is what its argument receives.
 */
package de.fentaro.news.category;

import io.reactivex.functions.Consumer;

import de.fentaro.news.entity.Category;

import java.util.List;

final class StoreCategoriesAction implements Consumer
{
    private final CategoryLoader loader;

    private StoreCategoriesAction(final CategoryLoader loader)
    {
        this.loader = loader;
    }

    public static Consumer create(final CategoryLoader loader)
    {
        return new StoreCategoriesAction(loader);
    }

    @Override
    public void accept(final Object subscriptions)
    {
        this.loader.repository.syncArticles();
        this.loader.repository.cacheArticleImages((List<Category>) subscriptions);
    }
}
