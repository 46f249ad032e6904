/*
 * Lets the user pick the background refresh interval from a dialog and applies the choice through
 * the fragment. The shared busy flag is raised while the dialog is open. Every settings row
 * listener, this one included, then ignores taps until the dialog is cancelled or a value is
 * chosen.
 */
package de.fentaro.news.view.settings;

import android.view.View;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.UpdateIntervalMinutes;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker.SettingsEvents;
import de.fentaro.news.ui2.UiUtils;

import android.content.Intent;

final class RefreshIntervalClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    private RefreshIntervalClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SettingsFragment fragment) {
        return new RefreshIntervalClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        if (fragment.busy || fragment.activity == null) {
            return;
        }

        // Set before the dialog appears, so a second tap cannot open another dialog.
        fragment.busy = true;

        // The dialog receives the current minutes value along with the label array and the
        // UpdateIntervalMinutes values.
        UiUtils.showUpdateIntervalDialog(fragment.activity,
                R.string.settings_refresh_interval, R.array.settings_refresh_interval_values,
                UpdateIntervalMinutes.values(), fragment.refreshInterval, new UiUtils.SelectionListener() {

                    @Override
                    public void onCancelled() {
                        fragment.busy = false;
                    }

                    @Override
                    public void onSelected(final int value) {
                        // busy is cleared first, so the rows accept taps again once a choice is
                        // made.
                        fragment.busy = false;
                        fragment.refreshInterval = value;

                        // applyRefreshInterval stores the interval and signals BackgroundReceiver
                        // only when the new value differs from the stored one; the general
                        // settings-changed broadcast below is sent either way.
                        fragment.applyRefreshInterval(fragment.refreshInterval);
                        final Intent settingsChangedIntent = new Intent("de.fentaro.news.action.SETTINGS_CHANGED");
                        fragment.getContext().sendBroadcast(settingsChangedIntent);

                        // The label is "disable" for the DISABLED value and otherwise the minutes;
                        // for example, 30 gives "30 min".
                        ServiceProvider.getTracker(fragment.getContext()).trackEvent(
                                SettingsEvents.CATEGORY, SettingsEvents.ACTION_BG_INTERVAL.action, fragment.refreshInterval ==
                                        UpdateIntervalMinutes.DISABLED.getValue() ? "disable" : String.format("%s min", fragment.refreshInterval), 0L);
                    }
                }
        );
    }
}
