/*
 * Sets up app-wide state at process start and reports app-level start and close events by counting
 * activity lifecycle callbacks. onCreate registers this object for activity callbacks and installs
 * the default Calligraphy font. It then broadcasts to BackgroundReceiver so that receiver can set
 * up the background schedulers. The started and stopped counters are compared to find when the
 * first activity becomes visible and when the last one stops.
 */
package de.fentaro.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import de.fentaro.news.badensued.R;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker.AppEvents;
import de.fentaro.news.receiver.BackgroundReceiver;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The {@code Application} class that defines global operations for the application.
 * Activity starts and stops are tracked by implementing the {@link ActivityLifecycleCallbacks} interface.
 */
public class NewsApplication extends Application implements Application.ActivityLifecycleCallbacks
{
    /**
     * Both counters only grow, so their difference is the number of activities currently started.
     */
    private int startedActivities = 0;
    private int stoppedActivities = 0;

    /**
     * Asks the {@link BackgroundReceiver} to initialise the background schedulers.
     */
    private void initSchedulers()
    {
        Intent intent = new Intent(getApplicationContext(), BackgroundReceiver.class);
        intent.setAction("de.fentaro.news.action.INIT_SCHEDULERS");
        sendBroadcast(intent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getApplicationContext().getResources().getString(R.string.font_regular))
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Initialise the background schedulers
        initSchedulers();
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        stoppedActivities++;
        // Equal counts after the increment mean no started activity remains. For example, with one
        // activity started 1 and stopped 1 match, so ACTION_CLOSE is tracked. When switching
        // activities, Android starts the next one before stopping the previous one, so the counts
        // differ and no close is sent.
        if (startedActivities == stoppedActivities)
        {
            // All activities are stopped
            ServiceProvider.getTracker(getBaseContext()).trackEvent(
                    AppEvents.CATEGORY,
                    AppEvents.ACTION_CLOSE.toString(),
                    null,
                    0L);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Checked before the increment, so ACTION_START is sent only when no activity was started:
        // on the first launch or on a return after all activities stopped.
        if (startedActivities == stoppedActivities)
        {
            // All activities are stopped
            ServiceProvider.getTracker(getBaseContext()).trackEvent(
                    AppEvents.CATEGORY,
                    AppEvents.ACTION_START.toString(),
                    null,
                    0L);
        }
        startedActivities++;
    }
}
