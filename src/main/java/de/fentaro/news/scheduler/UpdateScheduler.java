/*
 * Manages the repeating content update and cleanup alarms through AlarmScheduler, using the
 * refresh interval from AppSettings. It also keeps a flag in preferences that records whether the
 * schedulers were started. The flag defaults to false, and nothing here clears it once activate
 * has set it.
 */
package de.fentaro.news.scheduler;

import android.content.Context;

import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.platform.alarm.AlarmScheduler;
import de.fentaro.news.services.platform.preferences.PreferenceStore;
import de.fentaro.news.settings.AppSettings;
import de.fentaro.news.entity.UpdateIntervalMinutes;

public class UpdateScheduler
{
    static final UpdateIntervalMinutes DAILY_INTERVAL = UpdateIntervalMinutes.ONE_DAY;
    static final UpdateIntervalMinutes HOURLY_INTERVAL = UpdateIntervalMinutes.ONE_HOUR;

    private final PreferenceStore preferences;
    private final AlarmScheduler alarmManager;
    private final AppSettings settings;

    public UpdateScheduler(final Context context)
    {
        this(
                ServiceProvider.getPreferenceStore(context),
                ServiceProvider.getAlarmScheduler(context),
                ServiceProvider.getAppSettings(context));
    }

    UpdateScheduler(
            final PreferenceStore newPreferences,
            final AlarmScheduler newAlarmManager,
            final AppSettings newSettings)
    {
        this.preferences = newPreferences;
        this.alarmManager = newAlarmManager;
        this.settings = newSettings;
    }

    public boolean isActive()
    {
        return this.preferences.getBooleanOrDefault("schedulers_is_active", false);
    }

    public void activate()
    {
        this.preferences.putBoolean("schedulers_is_active", true);
    }

    /**
     * Schedules the content update alarm, or cancels it if updates are disabled.
     */
    public void scheduleUpdate()
    {
        final UpdateIntervalMinutes updateIntervalMinutes = this.settings.getRefreshInterval();

        // Cancelling passes the same 5000 and action string that scheduling uses; cleanup uses
        // 5001 with a different action.
        if (updateIntervalMinutes.equals(UpdateIntervalMinutes.DISABLED))
        {
            this.alarmManager.cancelAlarm(
                    5000,
                    "de.fentaro.news.action.CONTENT_UPDATE");
        }
        else
        {
            // Any setting other than DISABLED reschedules with the setting's getValue, passed as
            // is.
            this.alarmManager.scheduleAlarm(
                    updateIntervalMinutes.getValue(),
                    5000,
                    "de.fentaro.news.action.CONTENT_UPDATE");
        }
    }

    /**
     * Schedules the daily content cleanup alarm.
     */
    public void scheduleCleanup()
    {
        // Always uses DAILY_INTERVAL and ignores the refresh setting, so cleanup stays scheduled
        // even when updates are disabled.
        this.alarmManager.scheduleAlarm(
                DAILY_INTERVAL.getValue(),
                5001,
                "de.fentaro.news.action.CONTENT_CLEAN");
    }
}
