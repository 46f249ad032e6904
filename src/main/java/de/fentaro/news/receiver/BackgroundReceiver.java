/*
 * Broadcast receiver that drives background work by action string. A settings change reschedules
 * updates, and the init action sets up the update and cleanup schedules unless the scheduler is
 * already active and no force flag is given. The content actions run a category refresh or an
 * article id save and then schedule again. The scheduler is created lazily on the first broadcast
 * this instance receives and reused afterwards.
 */
package de.fentaro.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.fentaro.news.category.CategoryLoader;
import de.fentaro.news.favourites.ArticleIdSync;
import de.fentaro.news.scheduler.UpdateScheduler;

public class BackgroundReceiver extends BroadcastReceiver {

    private UpdateScheduler scheduler;

    private Context appContext;

    /**
     * appContext is refreshed on every call, but the scheduler is built only once per receiver
     * instance.
     */
    private void ensureInitialized(Context context) {
        appContext = context.getApplicationContext();

        if (scheduler == null) {
            scheduler = new UpdateScheduler(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ensureInitialized(context);

        String action = intent.getAction();
        // Intents without an action are ignored; unknown actions also fall through the switch with
        // no effect.
        if (action == null) {
            return;
        }
        switch (action) {
            case "de.fentaro.news.action.SETTINGS_CHANGED":
                scheduler.scheduleUpdate();
                break;
            case "de.fentaro.news.action.INIT_SCHEDULERS":
                boolean forceSchedule = intent.getBooleanExtra(
                        "extra_init_schedulers_force", false);
                // Without the force extra, scheduling runs only while isActive reports false;
                // activate is called last, after both schedules are set.
                if (forceSchedule || !scheduler.isActive()) {
                    scheduler.scheduleUpdate();
                    scheduler.scheduleCleanup();
                    scheduler.activate();
                }
                break;
            case "de.fentaro.news.action.CONTENT_UPDATE":
                // The refresh is started first, and scheduleUpdate is then called again for the
                // next run.
                new CategoryLoader(context).refreshCategories();
                scheduler.scheduleUpdate();
                break;
            case "de.fentaro.news.action.CONTENT_CLEAN":
                // Article ids are saved before the next cleanup is scheduled.
                new ArticleIdSync(context).saveArticleIds();
                scheduler.scheduleCleanup();
                break;
        }
    }
}
