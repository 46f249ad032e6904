package de.fentaro.news.services;

import android.content.Context;

import de.fentaro.news.api.request.PropertyRequest;
import de.fentaro.news.services.platform.alarm.AlarmManagerScheduler;
import de.fentaro.news.services.platform.alarm.AlarmScheduler;
import de.fentaro.news.services.data.article.ArticleApi;
import de.fentaro.news.services.data.article.ArticleApiClient;
import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.services.data.article.ArticleDaoImpl;
import de.fentaro.news.services.data.article.IdTracker;
import de.fentaro.news.services.data.article.InMemoryIdTracker;
import de.fentaro.news.category2.CategoryCache;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.category2.CategoryFetcher;
import de.fentaro.news.category2.DatabaseCategoryDao;
import de.fentaro.news.category2.MemoryCategoryCache;
import de.fentaro.news.category2.RemoteCategoryFetcher;
import de.fentaro.news.network.ConnectionTypeProvider;
import de.fentaro.news.network.ConnectivityConnectionProvider;
import de.fentaro.news.services.database.DatabaseDao;
import de.fentaro.news.services.database.OrmDatabaseDao;
import de.fentaro.news.endpoint.DefaultEndpointProvider;
import de.fentaro.news.endpoint.EndpointProvider;
import de.fentaro.news.services.platform.image.ImageStore;
import de.fentaro.news.services.platform.image.PicassoImageStore;
import de.fentaro.news.loading.DefaultLoadingState;
import de.fentaro.news.loading.LoadingState;
import de.fentaro.news.services.platform.preferences.PreferenceStore;
import de.fentaro.news.services.platform.preferences.SharedPreferencesStore;
import de.fentaro.news.services.platform.scheduler.DefaultSchedulerProvider;
import de.fentaro.news.services.platform.scheduler.SchedulerProvider;
import de.fentaro.news.settings.AndroidNotificationController;
import de.fentaro.news.settings.AppSettings;
import de.fentaro.news.settings.NotificationController;
import de.fentaro.news.settings.PreferencesAppSettings;
import de.fentaro.news.services.platform.messaging.FirebaseTopicSubscriber;
import de.fentaro.news.services.platform.messaging.TopicSubscriber;
import de.fentaro.news.services.tracking.PiwikTracker;
import de.fentaro.news.services.tracking.Tracker;

/**
 * Process-wide registry of lazily built services. Each getter creates its instance on first call
 * and returns that same instance afterwards. Creation is not synchronized, and only reset() drops
 * instances.
 */
public class ServiceProvider {

    private static DatabaseDao databaseProvider;
    private static PreferenceStore contextCache;
    private static ConnectionTypeProvider imageLoader;
    private static NotificationController mediaStore;
    private static LoadingState clockProvider;
    private static TopicSubscriber syncClock;
    private static SchedulerProvider downloadManager;
    private static Tracker trackingStore;
    private static IdTracker categoryRepository;
    private static AppSettings videoStore;
    private static AlarmScheduler remoteConfig;
    private static PropertyRequest apiClient;
    private static ArticleDao newsRepository;
    private static ArticleApi settingsRepository;
    private static EndpointProvider favoriteStore;
    private static CategoryDao subscriptionRepository;
    private static CategoryCache articleRepository;
    private static CategoryFetcher articleStore;
    private static ImageStore preferenceStore;

    /**
     * Builds the image store and the database DAO through their getters, so this repository shares
     * the instances held here.
     */
    public static ArticleDao getNewsRepository(Context context) {
        if (newsRepository == null) {
            ImageStore loader = getSettingsStore(context);
            DatabaseDao databaseDao = getDatabaseProvider(context);
            newsRepository = new ArticleDaoImpl(loader, databaseDao);
        }
        return newsRepository;
    }

    public static IdTracker getCategoryRepository() {
        if (categoryRepository == null) {
            categoryRepository = new InMemoryIdTracker();
        }
        return categoryRepository;
    }

    /**
     * The first caller's context is passed on as given, not converted to the application context.
     */
    public static ImageStore getSettingsStore(Context context) {
        if (preferenceStore == null) {
            preferenceStore = new PicassoImageStore(context);
        }
        return preferenceStore;
    }

    public static CategoryCache getArticleStore() {
        if (articleRepository == null) {
            articleRepository = new MemoryCategoryCache();
        }
        return articleRepository;
    }

    public static DatabaseDao getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new OrmDatabaseDao(context);
        }
        return databaseProvider;
    }

    public static LoadingState getClockProvider() {
        if (clockProvider == null) {
            clockProvider = new DefaultLoadingState();
        }
        return clockProvider;
    }

    public static TopicSubscriber getSyncClock() {
        if (syncClock == null) {
            syncClock = new FirebaseTopicSubscriber();
        }
        return syncClock;
    }

    /**
     * Shares the endpoint provider with getApiClient, getArticleRepository and getTrackingStore.
     */
    public static ArticleApi getSubscriptionRepository(Context context) {
        if (settingsRepository == null) {
            settingsRepository = new ArticleApiClient(getArticleStoreSource(context));
        }
        return settingsRepository;
    }

    public static SchedulerProvider getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DefaultSchedulerProvider();
        }
        return downloadManager;
    }

    /**
     * Shares the database DAO with getNewsRepository. After reset() both get a fresh one.
     */
    public static CategoryDao getFavoriteRepository(Context context) {
        if (subscriptionRepository == null) {
            DatabaseDao databaseDao = getDatabaseProvider(context);
            subscriptionRepository = new DatabaseCategoryDao(databaseDao);
        }
        return subscriptionRepository;
    }

    public static CategoryFetcher getArticleRepository(Context context) {
        if (articleStore == null) {
            articleStore = new RemoteCategoryFetcher(getArticleStoreSource(context));
        }
        return articleStore;
    }

    /**
     * Clears only the database, endpoint, repository, cache, API client and loading-state
     * instances. The preference store, image store, connection provider, settings, notifications,
     * topic subscriber, scheduler, alarm scheduler and tracker keep theirs. Getters rebuild
     * cleared instances on their next call, so a rebuilt endpoint provider reads the surviving
     * preference store again.
     */
    public static void reset() {
        databaseProvider = null;
        favoriteStore = null;
        newsRepository = null;
        categoryRepository = null;
        settingsRepository = null;
        subscriptionRepository = null;
        articleRepository = null;
        articleStore = null;
        apiClient = null;
        clockProvider = null;
    }

    public static ConnectionTypeProvider getVideoStore(Context context) {
        if (imageLoader == null) {
            imageLoader = new ConnectivityConnectionProvider(context.getApplicationContext());
        }
        return imageLoader;
    }

    public static AppSettings getMediaStore(Context context) {
        if (videoStore == null) {
            videoStore = new PreferencesAppSettings(getContextCache(context));
        }
        return videoStore;
    }

    public static NotificationController getImageLoader(Context context) {
        if (mediaStore == null) {
            mediaStore = new AndroidNotificationController(context);
        }
        return mediaStore;
    }

    /**
     * Rebuilt after reset() from whichever endpoint provider is current at that time.
     */
    public static PropertyRequest getApiClient(Context context) {
        if (apiClient == null) {
            apiClient = new PropertyRequest(getArticleStoreSource(context).getApiClient());
        }
        return apiClient;
    }

    /**
     * Depends on the preference store, which survives reset().
     */
    public static EndpointProvider getArticleStoreSource(Context context) {
        if (favoriteStore == null) {
            favoriteStore = new DefaultEndpointProvider(getContextCache(context));
        }
        return favoriteStore;
    }

    /**
     * Passes the application context, not the caller's.
     */
    public static PreferenceStore getContextCache(Context context) {
        if (contextCache == null) {
            contextCache = new SharedPreferencesStore(context.getApplicationContext());
        }
        return contextCache;
    }

    public static AlarmScheduler getRemoteConfig(Context context) {
        if (remoteConfig == null) {
            remoteConfig = new AlarmManagerScheduler(context.getApplicationContext());
        }
        return remoteConfig;
    }

    /**
     * The base URL is read once here. reset() does not clear the tracker, so it keeps this value,
     * while CachedPiwikTracker reads the endpoint provider again on its own.
     */
    public static Tracker getTrackingStore(Context context) {
        if (trackingStore == null) {
            trackingStore = new PiwikTracker(context, getArticleStoreSource(context).getBaseUrl());
        }
        return trackingStore;
    }
}
