/*
 * Implements the category refresh steps using local DAOs, a cache, remote sources, preferences,
 * settings and a topic subscriber. The connection checks combine the current connection type with
 * a Wi-Fi-only setting: the articles setting for isConnectionRestricted and the pictures setting
 * for image caching. The fetch sends the subscribed ids with each category's last read time from
 * preferences. Sorting merges the server order with the user's earlier order, and restoring keeps
 * users' subscription flags. Saving replaces the stored categories and their articles, while
 * syncArticles separately reconciles stored articles with server updates.
 */
package de.fentaro.news.category;

import de.fentaro.news.api.entity.ArticleUpdateResponse;
import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.services.platform.preferences.PreferenceStore;
import de.fentaro.news.services.platform.messaging.TopicSubscriber;
import de.fentaro.news.services.data.article.ArticleApi;
import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.category2.CategoryCache;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.category2.CategoryFetcher;
import de.fentaro.news.network.ConnectionTypeProvider;
import de.fentaro.news.loading.LoadingState;
import de.fentaro.news.settings.AppSettings;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DefaultCategoryRepository implements CategoryRepository
{
    private final ArticleApi articleRemoteSource;
    private final PreferenceStore preferences;
    private final ArticleDao articleDao;
    private final CategoryFetcher categoryRemoteSource;
    private final AppSettings appSettings;
    private final CategoryCache categoryCache;
    private final LoadingState loadingState;
    private final TopicSubscriber topicSubscriber;
    private final CategoryDao categoryDao;
    private final ConnectionTypeProvider connectionTypeProvider;

    DefaultCategoryRepository(
            final ArticleDao articleDao,
            final ArticleApi articleRemoteSource,
            final CategoryCache categoryCache,
            final CategoryDao categoryDao,
            final CategoryFetcher categoryRemoteSource,
            final ConnectionTypeProvider connectionTypeProvider,
            final PreferenceStore preferences,
            final LoadingState loadingState,
            final AppSettings appSettings,
            final TopicSubscriber topicSubscriber)
    {
        this.articleDao = articleDao;
        this.articleRemoteSource = articleRemoteSource;
        this.categoryCache = categoryCache;
        this.categoryDao = categoryDao;
        this.categoryRemoteSource = categoryRemoteSource;
        this.connectionTypeProvider = connectionTypeProvider;
        this.preferences = preferences;
        this.loadingState = loadingState;
        this.appSettings = appSettings;
        this.topicSubscriber = topicSubscriber;
    }

    /**
     * Builds the id to modified-time map that syncArticles sends to fetchUpdates; a repeated id
     * keeps the last article's time.
     */
    private Map<Long, Long> mapModifiedTimes(final List<Article> articles)
    {
        final Map<Long, Long> syncEntries = new HashMap<>();

        for (final Article i : articles)
        {
            syncEntries.put(i.getId(), i.getModifiedTime());
        }

        return syncEntries;
    }

    /**
     * True unless disconnected, or on an OTHER connection while pictures are set to Wi-Fi only.
     * For example, OTHER with isPicturesOnlyWifi true gives false. Any other connected type passes
     * regardless of the setting.
     */
    private boolean isConnected()
    {
        final ConnectionType connectionType = this.connectionTypeProvider.getConnectionType();
        final boolean useMobileConnection = !this.appSettings.isPicturesOnlyWifi();

        return !connectionType.equals(ConnectionType.DISCONNECT) &&
                (!connectionType.equals(ConnectionType.OTHER) || useMobileConnection);
    }

    @Override
    public List<Long> toIds(final List<Category> subscriptions)
    {
        final List<Long> ids = new ArrayList<>();

        for (final Category i : subscriptions)
        {
            ids.add(i.getId());
        }

        return ids;
    }

    @Override
    public List<Category> loadCategories(final List<Long> ids, final Map<Long, Long> readTimes)
    {
        // In the background, the fetch is capped at 5. In the foreground it uses the connection type.
        final boolean inBackground = !this.loadingState.isForeground();

        if (inBackground)
        {
            return this.categoryRemoteSource.fetchCategories(ids, readTimes, 5);
        }

        return this.categoryRemoteSource.fetchCategories(
                ids,
                readTimes,
                this.connectionTypeProvider.getConnectionType());
    }

    @Override
    public void sortCategories(final List<Category> subscriptions, final List<Category> categories)
    {
        // Without a user ordering, the server positions alone decide and the fetched list is only
        // sorted.
        final boolean useServerOrder = !this.appSettings.isCategoriesOrdered();

        if (useServerOrder)
        {
            Collections.sort(categories, UiUtils.categoryOrder);
        }
        else
        {
            Collections.sort(subscriptions, UiUtils.categoryOrder);

            // Keyed by position, so the map both holds the merged result and shows which slots are
            // already taken.
            final Map<Integer, Category> newOrder = new HashMap<>();

            // Fixed and new categories keep their server position.
            for (final Category i : categories)
            {
                if (i.canBeReordered() && subscriptions.contains(i))
                {
                    continue;
                }

                newOrder.put(i.getPosition(), i);
            }

            final Set<Long> hidden = new HashSet<>();
            int currentPosition = 0;

            // Keep previous order
            for (final Category i : subscriptions)
            {
                final int index = categories.indexOf(i);

                // Skips subscriptions already pinned by the first loop and those the server no
                // longer returns, where indexOf gives -1.
                if (newOrder.containsValue(i) || index < 0)
                {
                    continue;
                }

                final Category category = categories.get(index);

                // Each reordered category takes the lowest free slot in the user's old order. For
                // example, with slots 0 and 2 pinned, the first two reordered categories get
                // positions 1 and 3.
                while (newOrder.containsKey(currentPosition))
                {
                    currentPosition++;
                }

                category.setPosition(currentPosition);
                newOrder.put(currentPosition, category);

                // The hidden flag is read from the stored subscription, not from the freshly
                // fetched category.
                if (i.isHided())
                {
                    hidden.add(i.getId());
                }
            }

            categories.clear();
            // HashMap values come out in no defined order, which is why the list is sorted again
            // at the end.
            categories.addAll(newOrder.values());

            if (hidden.size() > 0)
            {
                // Hidden categories are given the highest int positions, ending exactly at
                // Integer.MAX_VALUE without overflow. For example, 3 hidden categories get
                // MAX_VALUE-2, MAX_VALUE-1 and MAX_VALUE. Their hidden flag is also set on the
                // fetched objects.
                int endPosition = Integer.MAX_VALUE - (hidden.size() - 1);

                for (final Category i : categories)
                {
                    if (hidden.contains(i.getId()))
                    {
                        i.setPosition(endPosition);
                        i.setHided(true);
                        endPosition++;
                    }
                }
            }

            Collections.sort(categories, UiUtils.categoryOrder);
        }
    }

    @Override
    public boolean isConnectionRestricted()
    {
        final ConnectionType connectionType = this.connectionTypeProvider.getConnectionType();
        final boolean useMobileConnection = !this.appSettings.isArticlesOnlyWifi();
        final boolean isConnected = !connectionType.equals(ConnectionType.DISCONNECT);
        final boolean isUnrestricted = !connectionType.equals(ConnectionType.OTHER) ||
                useMobileConnection;

        // Restricted when disconnected, or on an OTHER connection while articles are set to Wi-Fi
        // only; other connected types are never restricted.
        return !isConnected || !isUnrestricted;
    }

    @Override
    public List<Category> getCachedCategories()
    {
        return this.categoryDao.getAll();
    }

    @Override
    public Map<Long, Long> getLastReadTimes(final List<Category> subscriptions)
    {
        final Map<Long, Long> readTimes = new HashMap<>();

        for (final Category i : subscriptions)
        {
            // Read under a per-id key, so id 7 uses "key_last_read_7"; the fixed default is used
            // when no value is stored.
            final long lastReadTime = this.preferences.getLongOrDefault(
                    "key_last_read_" + String.valueOf(i.getId()),
                    946684800000L);

            readTimes.put(i.getId(), lastReadTime);
        }

        return readTimes;
    }

    @Override
    public void restoreSubscriptions(final List<Category> subscriptions, final List<Category> categories)
    {
        for (final Category i : categories)
        {
            // Categories the user already had keep their old flag, with no topic call. New
            // unsubscribable categories and every category that cannot be unsubscribed are set to
            // subscribed, and their id string is passed to the topic subscriber.
            if (i.canBeUnsubscribed())
            {
                final int index = subscriptions.indexOf(i);

                if (index > -1)
                {
                    // Keep the user's subscription state.
                    final boolean subscribed = subscriptions.get(index).isSubscribed();

                    i.setSubscribed(subscribed);
                }
                else
                {
                    i.setSubscribed(true);
                    this.topicSubscriber.subscribe(Long.toString(i.getId()));
                }
            }
            else
            {
                i.setSubscribed(true);
                this.topicSubscriber.subscribe(Long.toString(i.getId()));
            }
        }
    }

    @Override
    public void resetLoadingState()
    {
        this.loadingState.setLoading(CategoryLoading.NONE);
    }

    @Override
    public void cacheArticleImages(final List<Category> loadedCategories)
    {
        // Caches the images of every loaded category's articles, and only when isConnected allows
        // it.
        if (this.isConnected())
        {
            for (final Category i : loadedCategories)
            {
                this.articleDao.cacheImages(i.getArticles());
            }
        }
    }

    @Override
    public void saveCategories(final List<Category> subscriptions, final List<Category> categories)
    {
        // The previously stored categories are deleted first; the fetched list then goes to the
        // in-memory cache and the DAO, followed by each category's articles.
        this.categoryDao.delete(subscriptions);

        this.categoryCache.setCategories(categories);

        this.categoryDao.saveAll(categories);

        for (final Category i : categories)
        {
            this.articleDao.saveAll(i.getArticles());
        }
    }

    @Override
    public void updateLastUpdateTime()
    {
        this.preferences.putLong(
                "key_categories_last_update",
                System.currentTimeMillis());
    }

    @Override
    public void syncArticles()
    {
        final List<Article> localArticles = this.articleDao.getAll();
        final Map<Long, Long> syncEntries = this.mapModifiedTimes(localArticles);
        // Sends each stored article's id and modified time; a null response leaves the local
        // articles untouched.
        final ArticleUpdateResponse<Article> response = this.articleRemoteSource.fetchUpdates(syncEntries);

        if (response != null)
        {
            final List<Long> deleted = response.getDeleted();

            if (deleted != null && !deleted.isEmpty())
            {
                this.articleDao.deleteByIds(deleted);
            }

            final List<Article> modified = response.getModified();

            if (modified != null && !modified.isEmpty())
            {
                for (final Article i : modified)
                {
                    // The favourite flag is copied from the stored article before persisting, so a
                    // server update does not clear a user's favourite; unknown articles keep the
                    // flag as received.
                    final Article localArticle = this.articleDao.getById(i.getId());

                    if (localArticle != null)
                    {
                        i.setFavourite(localArticle.isFavourite());
                    }

                    this.articleDao.persist(i);
                }
            }
        }
    }
}
