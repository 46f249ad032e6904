/*
 * Toggles whether articles open in the external browser, updating the checkbox and the stored
 * setting through the fragment. The change is tracked with an enable or disable label, and unlike
 * the Wi-Fi rows no settings-changed broadcast is sent.
 */
package de.fentaro.news.view.settings;

import android.view.View;

import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker.SettingsEvents;

final class OpenBrowserClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    private OpenBrowserClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SettingsFragment fragment) {
        return new OpenBrowserClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // Same guard as the other rows: no action while busy or before the view is created.
        if (fragment.busy || fragment.activity == null) {
            return;
        }

        fragment.openBrowser = !fragment.openBrowser;
        fragment.setOpenBrowser(fragment.openBrowser);

        ServiceProvider.getTracker(fragment.getContext()).trackEvent(
                SettingsEvents.CATEGORY, SettingsEvents.ACTION_BROWSER_EXTERNAL.action,
                fragment.openBrowser ? "enable" : "disable", 0L);
    }
}
