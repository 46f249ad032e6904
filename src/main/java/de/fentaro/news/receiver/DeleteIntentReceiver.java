/*
 * Receiver that records a push-dismiss event with the tracker when an article notification is
 * dismissed. It handles a single action and acts only when the intent carries extras.
 */
package de.fentaro.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker;

public class DeleteIntentReceiver extends BroadcastReceiver {
    public DeleteIntentReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // Broadcasts with no action, or with missing or empty extras, are ignored, so a dismissal
        // sent without a bundle is never tracked.
        if (action == null || bundle == null || bundle.isEmpty()) {
            return;
        }

        switch (action) {
            case "de.fentaro.news.action.DISMISS_ARTICLE_PUSH":
                // A missing title is tracked as an empty string, and the numeric value passed with
                // the event is always 0.
                String title = bundle.getString("article_title", "");
                ServiceProvider.getTracker(context).trackEvent(
                        Tracker.PushEvents.CATEGORY,
                        Tracker.PushEvents.ACTION_PUSH_DISMISS.toString(),
                        title, 0L);
                break;
        }
    }
}
