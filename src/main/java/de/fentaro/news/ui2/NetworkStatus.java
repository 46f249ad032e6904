/*
 * Decides whether the current connection may be used for a content type. It combines the
 * connection type with per-type Wi-Fi-only preferences. getInstance builds a single instance
 * lazily from the first context it receives and ignores every later context.
 */
package de.fentaro.news.ui2;

import android.content.Context;

import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.entity.ContentType;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.network.ConnectionTypeProvider;
import de.fentaro.news.services.platform.preferences.PreferenceStore;

/**
 * Holder for checking if network is connected and allowed for a specific content type.
 */
public class NetworkStatus {

    private final PreferenceStore preferenceStore;
    private final ConnectionTypeProvider connectionMonitor;

    private static NetworkStatus instance;

    public NetworkStatus(Context context) {
        connectionMonitor = ServiceProvider.getConnectionTypeProvider(context);
        preferenceStore = ServiceProvider.getPreferenceStore(context);
    }

    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus(context);
        }
        return instance;
    }

    /**
     * VIDEO, ARTICLE and PICTURE each read their own preference. Any other type is never limited
     * to Wi-Fi.
     */
    private boolean isWifiOnly(ContentType type) {
        switch (type) {
            case VIDEO:
                return preferenceStore.getBoolean("settings_videos_only_wifi");
            case ARTICLE:
                return preferenceStore.getBoolean("settings_articles_only_wifi");
            case PICTURE:
                return preferenceStore.getBoolean("settings_pictures_only_wifi");
            default:
                return false;
        }
    }

    public boolean isConnected() {
        return !connectionMonitor.getConnectionType().equals(ConnectionType.DISCONNECT);
    }

    /**
     * Example: on a mobile connection with pictures set to Wi-Fi only, PICTURE is refused, while a
     * type without a setting is allowed. When disconnected, every type is refused.
     */
    public boolean isAllowed(ContentType type) {
        ConnectionType connectionType = connectionMonitor.getConnectionType();
        return !connectionType.equals(ConnectionType.DISCONNECT) &&
                (!isWifiOnly(type) || connectionType.equals(ConnectionType.WIFI));
    }
}
