package de.fentaro.news.services.tracking;

import android.content.Context;

import org.piwik.sdk.b_2;
import org.piwik.sdk.e_2;
import org.piwik.sdk.f;
import org.piwik.sdk.extra.c_2;

import java.util.concurrent.TimeUnit;

public class PiwikTracker implements Tracker {
    private e_2 tracker;

    public PiwikTracker(Context context, String baseUrl) {
        tracker= CachedPiwikTracker.create(b_2.a(context),
                f.a("https://piwik.tracking.example/piwik.php", 5), context);
        // The three a(...) calls receive 5000 ms, true and 10000 ms, the last narrowed to int.
        tracker.a(TimeUnit.SECONDS.toMillis(5));
        tracker.a(true);
        tracker.a((int) TimeUnit.SECONDS.toMillis(10));
        tracker.a(baseUrl);
    }

    @Override
    public synchronized void trackEvent(TrackingCategory category, String action, String label, long value) {
        // Events without a category are dropped. A null action is sent as an empty string.
        if (tracker==null || category==null) return;;

        String actionName= action==null?"":action;

        c_2.b_2 event = c_2.a().a(category.getCategoryName(), actionName);
        if (label!=null) {
            event.a(label);
        }
        if (value>0) {
            event.a((float) value);
        }
        event.a(tracker);
    }

    @Override
    public synchronized void trackScreen(ScreenPath screen) {
        if (tracker==null) return;;

        // screen.path is passed twice. For CATEGORY or ARTICLE it is null unless withPath set it.
        c_2.a().a(screen.path).a(screen.path).a(tracker);
    }
}
