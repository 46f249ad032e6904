/*
 * Prunes stored articles, but only while the app is in the background. It gathers, across all
 * categories from the source, the ids the source says to keep and hands their union back to the
 * source to save. The context constructor wires the DAO-backed source and the shared loading
 * state; the package-private constructor takes both directly.
 */
package de.fentaro.news.favourites;

import android.content.Context;

import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.loading.LoadingState;
import de.fentaro.news.entity.Category;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArticleIdSync
{
    private final ArticleIdSource idSource;
    private final LoadingState loadingState;

    public ArticleIdSync(final Context context)
    {
        this(new CachedArticleIdSource(
                ServiceProvider.getArticleDao(context),
                ServiceProvider.getCategoryDao(context)),
                ServiceProvider.getLoadingState());
    }

    ArticleIdSync(
            final ArticleIdSource newIdSource,
            final LoadingState newLoadingState)
    {
        this.idSource = newIdSource;
        this.loadingState = newLoadingState;
    }

    public void saveArticleIds()
    {
        // Runs only while the app is in the background; otherwise nothing is collected or saved.
        if (!this.loadingState.isForeground())
        {
            final List<Category> categories = this.idSource.getCategories();
            // A set, so an article listed under several categories is counted once.
            final Set<Long> articleIds = new HashSet<>();

            for (final Category i : categories)
            {
                articleIds.addAll(this.idSource.getArticleIds(i));
            }

            this.idSource.saveArticleIds(articleIds);
        }
    }
}
