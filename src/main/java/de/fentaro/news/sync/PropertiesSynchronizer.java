/*
 * Copies server-supplied properties into preferences while online, at most once per
 * Intervals.HOUR_MILLIS. onLoad fetches a string map and compares its cacheVersion with the stored
 * one. When the server's version is higher, all cached content is wiped. It then writes every
 * entry under a "news_" key prefix, plus a timestamp that gates the next refresh.
 */
package de.fentaro.news.sync;

import de.fentaro.news.Intervals;
import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.api.request.PropertyRequest;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.ArticleCategoryPair;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.database.DatabaseDao;
import de.fentaro.news.services.platform.preferences.PreferenceStore;
import de.fentaro.news.network.ConnectionTypeProvider;

import java.util.Map;

public class PropertiesSynchronizer implements SyncContract.SyncCallback {

    private final DatabaseDao database;
    private PreferenceStore prefs;
    private PropertyRequest propertyRequest;
    private ConnectionTypeProvider connectionTypeProvider;

    public PropertiesSynchronizer(
            PropertyRequest request,
            ConnectionTypeProvider connection,
            PreferenceStore prefs,
            DatabaseDao database) {
        this.propertyRequest = request;
        this.connectionTypeProvider = connection;
        this.prefs = prefs;
        this.database = database;
    }

    private void saveProperties(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            prefs.putString("news_" + key, value);
        }
        // Written after the entries, so a later onLoad within the interval skips the fetch.
        prefs.putLong("properties_last_updated", System.currentTimeMillis());
    }

    private void clearArticles() {
        prefs.clearAll();
        database.dropTable(new ArticleCategoryPair());
        database.dropTable(new Article());
        database.dropTable(new Category());
        ServiceProvider.reset();
    }

    private boolean isConnected() {
        return connectionTypeProvider.getConnectionType() != ConnectionType.DISCONNECT;
    }

    private boolean isCacheStale() {
        // With no stored timestamp, the default of 0 makes the difference equal the current time,
        // so a first run is treated as stale.
        long lastCacheUpdate = prefs.getLongOrDefault("properties_last_updated", 0L);
        long currentTime = System.currentTimeMillis();

        return (currentTime - lastCacheUpdate > Intervals.HOUR_MILLIS);
    }

    @Override
    public synchronized void onLoad() {
        if (isConnected() && isCacheStale()) {
            Map<String, String> values = propertyRequest.getProperties(MAP_TYPE);

            // A newer cache version from the server invalidates all stored content
            if (values.containsKey("cacheVersion")) {
                // A missing stored version defaults to 1. For example, stored 2 and server 3
                // clears content, while 3 against 3 keeps it. A non-numeric value makes parseInt
                // throw out of onLoad.
                int current = Integer.parseInt(prefs.getStringOrDefault("news_" + "cacheVersion", "1"));
                int next = Integer.parseInt(values.get("cacheVersion"));

                if (next > current) {
                    clearArticles();
                }
            }

            // Saving after the wipe matters: clearArticles empties all preferences, so saving
            // first would lose the fresh values, including the new cacheVersion.
            saveProperties(values);
        }
    }
}
