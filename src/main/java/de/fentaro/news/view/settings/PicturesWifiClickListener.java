/*
 * Toggles the pictures-only-on-Wi-Fi setting, which in turn forces or releases the videos setting.
 * It then announces the change and tracks the Wi-Fi level now in effect.
 */
package de.fentaro.news.view.settings;

import android.content.Intent;
import android.view.View;

final class PicturesWifiClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    private PicturesWifiClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SettingsFragment fragment) {
        return new PicturesWifiClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        if (fragment.busy || fragment.activity == null) {
            return;
        }

        fragment.picturesWifi = !fragment.picturesWifi;
        fragment.setPicturesWifi(fragment.picturesWifi);

        // Turning this on locks videos on; turning it off unlocks the videos row but leaves its
        // value on.
        fragment.updateVideosWifiState(fragment.picturesWifi);

        final Intent settingsChangedIntent = new Intent("de.fentaro.news.action.SETTINGS_CHANGED");
        fragment.getContext().sendBroadcast(settingsChangedIntent);

        // When switched off, videos is still restricted, so the video event is tracked.
        if (fragment.picturesWifi) {
            fragment.trackWifiPhoto();
        } else {
            fragment.trackWifiVideo();
        }
    }
}
