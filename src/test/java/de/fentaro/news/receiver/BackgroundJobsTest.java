/*
 * Robolectric tests of the background work that BackgroundReceiver broadcasts and the Firebase
 * services start, run against AppTestSupport's test server. Each test triggers the work directly
 * by sending the broadcast or starting the service, then idles the main looper. It then checks the
 * shadowed AlarmManager and NotificationManager, the DAOs, the preferences or the tracker. Alarm
 * trigger times are compared with the current time and allowed to differ by less than a minute,
 * because the alarm is armed a little before the check reads the clock.
 */
package de.fentaro.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.UpdateIntervalMinutes;
import de.fentaro.news.service.NewsFirebaseInstanceIDService;
import de.fentaro.news.service.NewsFirebaseMessagingService;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.view.article.ArticleDownloadFragment;
import de.fentaro.news.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppTestSupport {

    /**
     * A shadow view of the app's AlarmManager. getScheduledAlarms lists the alarms that are still
     * armed.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The trigger time of the alarm sending the given action, or null. */
    private Long alarmAt(String action) {
        // Matches on the action of the intent saved in each alarm's PendingIntent, and the first
        // match wins. It returns a Long so that a missing alarm shows as null rather than 0.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.getTriggerAtMs();
            }
        }
        return null;
    }

    private void send(String action, boolean force) {
        Intent intent = new Intent(app, BackgroundReceiver.class);
        intent.setAction(action);
        // The force extra is added only when asked for. Without it, INIT_SCHEDULERS is expected to
        // arm nothing once "schedulers_is_active" is set.
        if (force) {
            intent.putExtra("extra_init_schedulers_force", true);
        }
        app.sendBroadcast(intent);
        // Under Robolectric, sendBroadcast only queues delivery. Idling the main looper runs the
        // receiver before the caller makes its assertions.
        idle();
    }

    @Test
    public void appStartArmsTheUpdateAndCleanupAlarmsOnce() throws Exception {
        // NewsApplication sent the init broadcast as it started.
        idle();
        // The update alarm is expected one hour (60 * 60000 ms) after now and the cleanup alarm
        // one day (24 * 60 * 60000 ms) after now. A missing alarm unboxes null and fails with a
        // NullPointerException.
        long now = System.currentTimeMillis();
        long update = alarmAt("de.fentaro.news.action.CONTENT_UPDATE");
        long cleanup = alarmAt("de.fentaro.news.action.CONTENT_CLEAN");
        assertTrue(Math.abs(update - (now + 60 * 60000L)) < 60000);
        assertTrue(Math.abs(cleanup - (now + 24 * 60 * 60000L)) < 60000);
        assertTrue(ServiceProvider.getPreferenceStore(app).getBoolean("schedulers_is_active"));

        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling index 0 twice removes both alarms, because after the first cancel the
        // remaining alarm moves to index 0.
        manager.cancel(alarms().getScheduledAlarms().get(0).operation);
        manager.cancel(alarms().getScheduledAlarms().get(0).operation);
        // Without force the receiver sees the flag still set and arms nothing. With force both
        // alarms are armed again.
        send("de.fentaro.news.action.INIT_SCHEDULERS", false);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        send("de.fentaro.news.action.INIT_SCHEDULERS", true);
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void updateAlarmRefreshesFromTheServerAndRearmsUnlessDisabled() throws Exception {
        idle();
        // Four hours is set before the broadcast so that the re-armed alarm uses it, giving now +
        // 4 * 60 * 60000 ms.
        ServiceProvider.getAppSettings(app).setRefreshInterval(UpdateIntervalMinutes.FOUR_HOURS);
        send("de.fentaro.news.action.CONTENT_UPDATE", false);
        // The refresh runs off the main thread, so the test polls until the server's four
        // categories are stored.
        waitFor(() -> ServiceProvider.getCategoryDao(app).getAll().size() == 4);
        assertTrue(server.getRequests().get(0).startsWith("POST /casapi/v1/mobile/category?"));
        assertTrue(Math.abs(alarmAt("de.fentaro.news.action.CONTENT_UPDATE")
                - (System.currentTimeMillis() + 4 * 60 * 60000L)) < 60000);

        // With updates disabled, the update broadcast must leave no update alarm behind.
        ServiceProvider.getAppSettings(app).setRefreshInterval(UpdateIntervalMinutes.DISABLED);
        send("de.fentaro.news.action.CONTENT_UPDATE", false);
        assertNull(alarmAt("de.fentaro.news.action.CONTENT_UPDATE"));
    }

    private void storeRegionArticles(int count) {
        List<Article> articles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The ids run from 1000 to 1000 + count - 1, each one minute older than the one
            // before, all in category 1. With count 25, id 1024 is the oldest and 1023 the second
            // oldest.
            Article article = new Article(1000 + i, 1700000000000L - i * 60000L);
            article.setTitle("Old " + i);
            article.setCategories(new ArrayList<>(Collections.singletonList(1L)));
            articles.add(article);
        }
        ServiceProvider.getArticleDao(app).saveAll(articles);
    }

    @Test
    public void cleanupKeepsTwentyArticlesPerCategoryAndFavouritesInTheBackgroundOnly() throws Exception {
        idle();
        send("de.fentaro.news.action.CONTENT_UPDATE", false);
        // The refresh has ended once it notes its time.
        waitFor(() -> ServiceProvider.getPreferenceStore(app).getLongOrDefault("key_categories_last_update", 0) > 0);
        storeRegionArticles(25);
        // Marking the oldest article as a favourite checks that favourites survive outside the
        // newest twenty.
        Article favourite = ServiceProvider.getArticleDao(app).getById(1024);
        favourite.setFavourite(true);
        ServiceProvider.getArticleDao(app).persist(favourite);

        // stored is the server's region articles plus the 25 added here. The count in category 2
        // has to stay the same after cleanup.
        int stored = ServiceProvider.getArticleDao(app).getByCategory(1).size();
        int sport = ServiceProvider.getArticleDao(app).getByCategory(2).size();
        assertTrue(stored > 25);

        // While the app is in the foreground, the clean broadcast deletes nothing.
        ServiceProvider.getLoadingState().setForeground(true);
        send("de.fentaro.news.action.CONTENT_CLEAN", false);
        assertEquals(stored, ServiceProvider.getArticleDao(app).getByCategory(1).size());

        // The newest twenty stay, and the old favourite with them.
        ServiceProvider.getLoadingState().setForeground(false);
        send("de.fentaro.news.action.CONTENT_CLEAN", false);
        // 21 is the newest twenty plus the favourite 1024. Article 1023, the second oldest and not
        // a favourite, is removed.
        assertEquals(21, ServiceProvider.getArticleDao(app).getByCategory(1).size());
        assertNotNull(ServiceProvider.getArticleDao(app).getById(1024));
        assertNull(ServiceProvider.getArticleDao(app).getById(1023));
        assertEquals(sport, ServiceProvider.getArticleDao(app).getByCategory(2).size());
        // Cleanup arms its own alarm again.
        assertNotNull(alarmAt("de.fentaro.news.action.CONTENT_CLEAN"));
    }

    private void push(String from, String articleId, String title) {
        // The Firebase messaging action with the data extras a message carries. "from" names the
        // topic.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("from", from);
        message.putExtra("article_id", articleId);
        message.putExtra("article_title", title);
        message.putExtra("article_message", "Read more");
        // Each call creates and starts a fresh service instance, the same as a delivered message.
        Robolectric.buildService(NewsFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushMessageNotifiesOnceWithTheChosenSoundAndItsTapOpensTheArticle() throws Exception {
        MainActivity activity = launch();
        homeGrid(activity);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Of the four pushes, the repeat of 110 and the non-numeric id must not add notifications,
        // so only two are shown.
        push("/topics/1", "110", "Region: Museum news");
        push("/topics/1", "110", "Region: Museum news");
        push("/topics/1", "not a number", "Broken");
        push("/topics/2", "114", "Sport: Cup final news");

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(2, shown.size());
        Notification first = shown.get(0);
        assertEquals("notification_channel_new_articles", first.getChannelId());
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI,
                notifications.getNotificationChannel("notification_channel_new_articles").getSound());
        assertEquals("Region: Museum news", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read more", first.extras.getString(Notification.EXTRA_TEXT));

        // The content intent's saved Intent is given to the running activity as a new intent, as a
        // tap does.
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        controller.newIntent(tap);
        idle();
        Fragment shownScreen = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(ArticleDownloadFragment.class, shownScreen.getClass());
        // The article loads from the server, so the test polls until its title appears.
        waitFor(() -> texts(shownScreen.getView()).contains("Region: Museum news"));

        // Sending the delete intent, as dismissing the notification does, must record push_dismiss
        // with the title.
        first.deleteIntent.send();
        idle();
        assertTrue(tracked().toString().contains("push_dismiss name=Region: Museum news"));

        // With the sound setting off, the notification goes to a channel without sound.
        ServiceProvider.getAppSettings(app).setNotificationSound(false);
        push("/topics/2", "115", "Sport: Quiet news");
        // Looked up by the article id as tag and by notification id 1000.
        Notification silent = shadowOf(notifications).getNotification("115", 1000);
        assertEquals("notification_channel_new_articles_silent", silent.getChannelId());
        assertNull(notifications.getNotificationChannel(silent.getChannelId()).getSound());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        // The log is cleared so that get(0) is the service's first message.
        ShadowLog.clear();
        Robolectric.buildService(NewsFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // The token the service logged must be the one FirebaseInstanceId returns.
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("NewsFirebaseInstanceIDService").get(0).msg.contains(token));
    }

    @Test
    public void trackingCountsEachVisiblePeriodOnce() throws Exception {
        launch();
        List<String> tracked = tracked();
        // Launch tracks one App/start. Pause and stop add exactly one App/close. Start and resume
        // add a second App/start.
        assertEquals(1, Collections.frequency(tracked, "event App/start name=null value=null"));
        controller.pause().stop();
        assertEquals(1, Collections.frequency(tracked(), "event App/close name=null value=null"));
        controller.start().resume();
        assertEquals(2, Collections.frequency(tracked(), "event App/start name=null value=null"));
    }
}
