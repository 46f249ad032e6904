/*
 * Toggles the videos-only-on-Wi-Fi setting, the loosest Wi-Fi level. Taps reach it only while its
 * row is enabled, that is, while neither stricter level has locked it.
 */
package de.fentaro.news.view.settings;

import android.content.Intent;
import android.view.View;

final class VideosWifiClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    private VideosWifiClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SettingsFragment fragment) {
        return new VideosWifiClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        if (fragment.busy || fragment.activity == null) {
            return;
        }

        fragment.videosWifi = !fragment.videosWifi;
        fragment.setVideosWifi(fragment.videosWifi);

        // After the change the settings-changed broadcast goes out. Then the video event is
        // tracked when on, or the none event when off, since no Wi-Fi restriction remains.
        final Intent settingsChangedIntent = new Intent("de.fentaro.news.action.SETTINGS_CHANGED");
        fragment.getContext().sendBroadcast(settingsChangedIntent);

        if (fragment.videosWifi) {
            fragment.trackWifiVideo();
        } else {
            fragment.trackWifiNone();
        }
    }
}
