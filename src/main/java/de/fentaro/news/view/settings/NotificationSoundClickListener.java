/*
 * Toggles the notification sound setting when its row is tapped. It persists the change through
 * the fragment and sends a tracking event whose value is 1 for on and 0 for off.
 */
package de.fentaro.news.view.settings;

import android.view.View;

import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker.SettingsEvents;

final class NotificationSoundClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    private NotificationSoundClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final SettingsFragment fragment) {
        return new NotificationSoundClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // Skipped while the refresh-interval dialog is open or while the fragment has no activity
        // yet.
        if (fragment.busy || fragment.activity == null) {
            return;
        }

        // The field is flipped before the setter, so the checkbox, the store and the tracked value
        // all see the new state.
        fragment.notificationSound = !fragment.notificationSound;
        fragment.setNotificationSound(fragment.notificationSound);

        ServiceProvider.getTracker(fragment.getContext()).trackEvent(
                SettingsEvents.CATEGORY, SettingsEvents.ACTION_NOTIFICATION_SOUND.action,
                "value", fragment.notificationSound ? 1L : 0L);
    }
}
