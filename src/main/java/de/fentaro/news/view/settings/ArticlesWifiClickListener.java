/*
 * Toggles the articles-only-on-Wi-Fi setting, the strictest of the three Wi-Fi levels. The change
 * cascades to the pictures and videos rows, then it is announced with the settings-changed
 * broadcast and reported with a tracking event.
 */
package de.fentaro.news.view.settings;

import android.content.Intent;
import android.view.View;

import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker.SettingsEvents;

final class ArticlesWifiClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    private ArticlesWifiClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SettingsFragment fragment) {
        return new ArticlesWifiClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // Ignored while the refresh-interval dialog is open or before onCreateView has set
        // activity.
        if (fragment.busy || fragment.activity == null) {
            return;
        }

        fragment.articlesWifi = !fragment.articlesWifi;
        fragment.setArticlesWifi(fragment.articlesWifi);

        // Turning the setting on forces and locks both pictures and videos. Turning it off only
        // unlocks the pictures row; videos stays locked because pictures stays on.
        fragment.updatePicturesWifiState(fragment.articlesWifi);
        if (fragment.articlesWifi) {
            fragment.updateVideosWifiState(true);
        }

        final Intent settingsChangedIntent = new Intent("de.fentaro.news.action.SETTINGS_CHANGED");
        fragment.getContext().sendBroadcast(settingsChangedIntent);

        // When switched off, the pictures level still applies, so the photo event is tracked.
        if (fragment.articlesWifi) {
            ServiceProvider.getTracker(fragment.getContext()).trackEvent(
                    SettingsEvents.CATEGORY, SettingsEvents.ACTION_IN_WIFI_ARTICLE.action, SettingsEvents.ACTION_IN_WIFI_ARTICLE.name, 0L);
        } else {
            fragment.trackWifiPhoto();
        }
    }
}
