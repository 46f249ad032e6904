/*
 * Sends screen views and events to a Piwik server through a CachedPiwikTracker built once in the
 * constructor. Events need a category. A missing action becomes an empty string, and the label and
 * value are attached only when present or positive.
 */
package de.fentaro.news.services.tracking;

import android.content.Context;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.extra.TrackHelper;

import java.util.concurrent.TimeUnit;

public class PiwikTracker implements Tracker {
    private org.piwik.sdk.Tracker tracker;

    public PiwikTracker(Context context, String baseUrl) {
        tracker= CachedPiwikTracker.create(Piwik.getInstance(context),
                TrackerConfig.createDefault("https://piwik.tracking.example/piwik.php", 5), context);
        // Queued hits are sent every 5000 ms, gzip-compressed, and each send may take up to 10000
        // ms.
        tracker.setDispatchInterval(TimeUnit.SECONDS.toMillis(5));
        tracker.setDispatchGzipped(true);
        tracker.setDispatchTimeout((int) TimeUnit.SECONDS.toMillis(10));
        tracker.setApplicationDomain(baseUrl);
    }

    @Override
    public synchronized void trackEvent(TrackingCategory category, String action, String label, long value) {
        if (tracker==null || category==null) return;

        String actionName= action==null?"":action;

        TrackHelper.EventBuilder event = TrackHelper.track().event(category.getCategoryName(), actionName);
        if (label!=null) {
            event.name(label);
        }
        if (value>0) {
            event.value((float) value);
        }
        event.with(tracker);
    }

    @Override
    public synchronized void trackScreen(ScreenPath screen) {
        if (tracker==null) return;

        // The screen's path doubles as its title; CATEGORY and ARTICLE have no path until withPath
        // sets one.
        TrackHelper.track().screen(screen.path).title(screen.path).with(tracker);
    }
}
