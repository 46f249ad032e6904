/*
 * Builds and hands out the app's shared services as lazily created static singletons, so every
 * caller gets the same instance of each. Each getter checks its field, constructs the
 * implementation on first use and stores it, pulling its own dependencies through sibling getters.
 * The article and category DAOs share one database DAO. The article API, category fetcher,
 * property request and tracker all draw on one endpoint provider, and that provider and the app
 * settings both read the one preference store. Only the Context of the first call reaches a
 * constructor; later calls ignore theirs. reset() clears part of the cache so the next getters
 * rebuild those services.
 */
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

public class ServiceProvider {

    /**
     * Each field caches the instance its getter returns; null means it has not been built yet or
     * was cleared by reset().
     */
    private static DatabaseDao databaseDao;
    private static PreferenceStore preferenceStore;
    private static ConnectionTypeProvider connectionTypeProvider;
    private static NotificationController notificationController;
    private static LoadingState loadingState;
    private static TopicSubscriber topicSubscriber;
    private static SchedulerProvider schedulerProvider;
    private static Tracker tracker;
    private static IdTracker idTracker;
    private static AppSettings appSettings;
    private static AlarmScheduler alarmScheduler;
    private static PropertyRequest propertyRequest;
    private static ArticleDao articleDao;
    private static ArticleApi articleApi;
    private static EndpointProvider endpointProvider;
    private static CategoryDao categoryDao;
    private static CategoryCache categoryCache;
    private static CategoryFetcher categoryFetcher;
    private static ImageStore imageStore;

    public static ArticleDao getArticleDao(Context context) {
        if (articleDao == null) {
            // Building this may also create the image store and the database DAO, which opens the
            // database and creates its tables.
            articleDao = new ArticleDaoImpl(getImageStore(context), getDatabaseDao(context));
        }
        return articleDao;
    }

    public static IdTracker getIdTracker() {
        if (idTracker == null) {
            // Ids are held only in memory, so anything recorded is lost when reset() clears this
            // field or the process ends.
            idTracker = new InMemoryIdTracker();
        }
        return idTracker;
    }

    public static ImageStore getImageStore(Context context) {
        if (imageStore == null) {
            // The Context is passed as given rather than its application context, and reset()
            // never clears this field, so the first caller's Context stays in use.
            imageStore = new PicassoImageStore(context);
        }
        return imageStore;
    }

    public static CategoryCache getCategoryCache() {
        if (categoryCache == null) {
            // Cached categories live in memory only and are dropped by reset().
            categoryCache = new MemoryCategoryCache();
        }
        return categoryCache;
    }

    public static DatabaseDao getDatabaseDao(Context context) {
        if (databaseDao == null) {
            // Construction opens the database helper, registers the entity tables and creates
            // them, so the first caller bears that cost.
            databaseDao = new OrmDatabaseDao(context);
        }
        return databaseDao;
    }

    public static LoadingState getLoadingState() {
        if (loadingState == null) {
            loadingState = new DefaultLoadingState();
        }
        return loadingState;
    }

    public static TopicSubscriber getTopicSubscriber() {
        if (topicSubscriber == null) {
            topicSubscriber = new FirebaseTopicSubscriber();
        }
        return topicSubscriber;
    }

    /**
     * Shares the endpoint provider with getPropertyRequest, getCategoryFetcher and getTracker.
     */
    public static ArticleApi getArticleApi(Context context) {
        if (articleApi == null) {
            articleApi = new ArticleApiClient(getEndpointProvider(context));
        }
        return articleApi;
    }

    public static SchedulerProvider getSchedulerProvider() {
        if (schedulerProvider == null) {
            schedulerProvider = new DefaultSchedulerProvider();
        }
        return schedulerProvider;
    }

    /**
     * Shares the database DAO with getArticleDao. After reset() both get a fresh one.
     */
    public static CategoryDao getCategoryDao(Context context) {
        if (categoryDao == null) {
            categoryDao = new DatabaseCategoryDao(getDatabaseDao(context));
        }
        return categoryDao;
    }

    public static CategoryFetcher getCategoryFetcher(Context context) {
        if (categoryFetcher == null) {
            categoryFetcher = new RemoteCategoryFetcher(getEndpointProvider(context));
        }
        return categoryFetcher;
    }

    /**
     * Clears the database, article, category, id, endpoint, property and loading services so each
     * is rebuilt on its next get. The preference store, image store, connectivity, notification,
     * topic, scheduler, settings, alarm and tracker instances are kept. Because preferenceStore
     * survives, the rebuilt endpoint provider is built over the same store instance as before.
     */
    public static void reset() {
        databaseDao = null;
        endpointProvider = null;
        articleDao = null;
        idTracker = null;
        articleApi = null;
        categoryDao = null;
        categoryCache = null;
        categoryFetcher = null;
        propertyRequest = null;
        loadingState = null;
    }

    public static ConnectionTypeProvider getConnectionTypeProvider(Context context) {
        if (connectionTypeProvider == null) {
            // Unlike getImageStore and getNotificationController, this wraps the application
            // context, so whichever Context the first caller passes makes no difference.
            connectionTypeProvider = new ConnectivityConnectionProvider(context.getApplicationContext());
        }
        return connectionTypeProvider;
    }

    public static AppSettings getAppSettings(Context context) {
        if (appSettings == null) {
            appSettings = new PreferencesAppSettings(getPreferenceStore(context));
        }
        return appSettings;
    }

    public static NotificationController getNotificationController(Context context) {
        if (notificationController == null) {
            notificationController = new AndroidNotificationController(context);
        }
        return notificationController;
    }

    public static PropertyRequest getPropertyRequest(Context context) {
        if (propertyRequest == null) {
            // The URL config is read once here; a changed endpoint reaches this request only after
            // reset() clears it and this line runs again.
            propertyRequest = new PropertyRequest(getEndpointProvider(context).getUrlConfig());
        }
        return propertyRequest;
    }

    public static EndpointProvider getEndpointProvider(Context context) {
        if (endpointProvider == null) {
            // reset() drops this provider, but the preference store is not cleared, so the rebuilt
            // provider wraps the same store instance.
            endpointProvider = new DefaultEndpointProvider(getPreferenceStore(context));
        }
        return endpointProvider;
    }

    public static PreferenceStore getPreferenceStore(Context context) {
        if (preferenceStore == null) {
            preferenceStore = new SharedPreferencesStore(context.getApplicationContext());
        }
        return preferenceStore;
    }

    public static AlarmScheduler getAlarmScheduler(Context context) {
        if (alarmScheduler == null) {
            alarmScheduler = new AlarmManagerScheduler(context.getApplicationContext());
        }
        return alarmScheduler;
    }

    public static Tracker getTracker(Context context) {
        if (tracker == null) {
            // The base URL is read once, as the application domain. The tracker is not cleared by
            // reset(), while CachedPiwikTracker looks the base URL up again through
            // getEndpointProvider on every getApplicationBaseURL call.
            tracker = new PiwikTracker(context, getEndpointProvider(context).getBaseUrl());
        }
        return tracker;
    }
}
