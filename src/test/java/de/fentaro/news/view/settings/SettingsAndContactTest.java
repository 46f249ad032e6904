/*
 * Tests for the settings screen (drawer item 6) and the contact screen (drawer item 7). The
 * wifi-only rows work as a chain, and each toggle is stored in AppSettings and tracked. The
 * refresh interval dialog re-arms or removes the content update alarm. Contact rows start their
 * intents only when an app resolves them. A three-second press on the contact logo opens a server
 * editor, which can wipe the content and restart. Results are read from AppSettings, the shadow
 * alarm manager, started intents, push topics, the DAOs and the endpoint provider.
 */
package de.fentaro.news.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.UpdateIntervalMinutes;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.settings.AppSettings;
import de.fentaro.news.view.main.MainActivity;
import de.fentaro.news.view.property.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndContactTest extends AppTestSupport {

    private MainActivity activity;

    /**
     * Fetched on every call so each assertion sees the settings as stored at that moment.
     */
    private AppSettings settings() {
        return ServiceProvider.getAppSettings(app);
    }

    private boolean checked(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private void click(int id) {
        // The idle after the click lets click handlers and broadcasts finish before anything is
        // asserted.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The update alarm's time, or null when none is set. */
    private Long updateAlarmTime() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Alarms are matched by the action of their saved PendingIntent intent, and the first
        // match is returned; alarms with other actions are ignored.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("de.fentaro.news.action.CONTENT_UPDATE".equals(intent.getAction())) {
                return alarm.getTriggerAtMs();
            }
        }
        return null;
    }

    @Test
    public void wifiOnlyRowsFormAChainAndEachSettingIsStoredAndTracked() throws Exception {
        activity = launch();
        clickDrawerItem(activity, 6);
        // Turning on wifi-only for articles also turns on pictures and videos and locks those
        // rows. The pictures button is disabled and the videos button is drawn at half alpha.
        click(R.id.settings_articles_wifi_btn);
        assertTrue(settings().isArticlesOnlyWifi() && settings().isPicturesOnlyWifi() && settings().isVideosOnlyWifi());
        assertTrue(checked(R.id.settings_pictures_wifi_chk) && checked(R.id.settings_videos_wifi_chk));
        assertFalse(activity.findViewById(R.id.settings_pictures_wifi_btn).isEnabled());
        assertEquals(0.5f, activity.findViewById(R.id.settings_videos_wifi_btn).getAlpha(), 0f);
        // The settings broadcast made the activity look at the connection again: no videos on mobile.
        assertFalse(activity.findViewById(R.id.articleFabIcon).isEnabled());

        // Turning articles off keeps pictures on but unlocks that row; each lower row is then
        // freed in turn.
        click(R.id.settings_articles_wifi_btn);
        assertFalse(settings().isArticlesOnlyWifi());
        assertTrue(settings().isPicturesOnlyWifi());
        assertTrue(activity.findViewById(R.id.settings_pictures_wifi_btn).isEnabled());
        click(R.id.settings_pictures_wifi_btn);
        assertFalse(settings().isPicturesOnlyWifi());
        assertTrue(activity.findViewById(R.id.settings_videos_wifi_btn).isEnabled());
        click(R.id.settings_videos_wifi_btn);
        assertFalse(settings().isVideosOnlyWifi());
        // Once videos are allowed on mobile, the live button is enabled again.
        assertTrue(activity.findViewById(R.id.articleFabIcon).isEnabled());

        click(R.id.settings_open_browser_btn);
        assertTrue(settings().isOpenInBrowser());
        click(R.id.settings_notification_sound_btn);
        // Negating both sides still checks that the checkbox shows the stored sound setting.
        assertEquals(!checked(R.id.settings_notification_sound_chk), !settings().isNotificationSound());
        String tracked = tracked().toString();
        // The tracked text must name all three media types, the external browser choice and the
        // sound toggle.
        assertTrue(tracked, tracked.contains("download_only_wifi name=article,photo,video")
                && tracked.contains("browser_external name=enable") && tracked.contains("notifications_sound"));
    }

    @Test
    public void refreshIntervalChoiceIsStoredAndRearmsTheAlarm() throws Exception {
        activity = launch();
        clickDrawerItem(activity, 6);
        click(R.id.settings_refresh_interval_btn);
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // The interval dialog offers seven choices.
        assertEquals(7, items.getCount());
        long before = System.currentTimeMillis();
        // Item 2 is stored as TWO_HOURS. The alarm must fall between before + 120 * 60000 ms (2
        // hours) and now + 2 hours.
        items.performItemClick(items.getChildAt(2), 2, 2);
        idle();
        assertEquals(UpdateIntervalMinutes.TWO_HOURS, settings().getRefreshInterval());
        long at = updateAlarmTime();
        assertTrue(at >= before + 120 * 60000L && at <= System.currentTimeMillis() + 120 * 60000L);

        click(R.id.settings_refresh_interval_btn);
        dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps the two-hour interval.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(UpdateIntervalMinutes.TWO_HOURS, settings().getRefreshInterval());

        click(R.id.settings_refresh_interval_btn);
        items = ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is DISABLED, and choosing it leaves no content update alarm.
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
        assertEquals(UpdateIntervalMinutes.DISABLED, settings().getRefreshInterval());
        assertNull(updateAlarmTime());
    }

    @Test
    public void contactRowsOpenTheirIntentsWhenAnAppTakesThem() throws Exception {
        activity = launch();
        clickDrawerItem(activity, 7);
        // No handler is registered yet, so the phone row starts nothing.
        click(R.id.telTextView);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new android.content.pm.ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "Handler";
        // One handler is registered for each contact URI, so all three rows can start their
        // intents.
        for (String uri : new String[]{"tel:+490000000000", "mailto:news@news.example", "https://news.example"}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)), handler);
        }
        click(R.id.telTextView);
        assertEquals("tel:+490000000000", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.emailTextView);
        assertEquals("mailto:news@news.example", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.webTextView);
        assertEquals("https://news.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Holds a finger on the contact logo for three seconds. */
    private AlertDialog openServerEditor() {
        View logo = activity.findViewById(R.id.imgLogo);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and never ACTION_UP, so the finger counts as held while the
        // looper clock moves three seconds ahead and runs the callbacks due by then.
        logo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void savingANewServerAddressWipesTheContentAndRestarts() throws Exception {
        activity = launch();
        homeGrid(activity);
        clickDrawerItem(activity, 7);
        AlertDialog dialog = openServerEditor();
        EditText address = (EditText) dialog.findViewById(R.id.etBaseUrl);
        // The editor opens filled with the current base URL.
        assertEquals(server.getBaseUrl(), address.getText().toString());

        // The same address changes nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        // All four categories are still stored after saving the same address.
        assertEquals(4, ServiceProvider.getCategoryDao(app).getAll().size());

        dialog = openServerEditor();
        ((EditText) dialog.findViewById(R.id.etBaseUrl)).setText("http://127.0.0.1:9");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new address clears every push topic, category and article, stores the new base URL,
        // finishes the activity and starts SplashActivity.
        assertTrue(FirebaseMessaging.getInstance().getTopics().isEmpty());
        assertTrue(ServiceProvider.getCategoryDao(app).getAll().isEmpty());
        assertTrue(ServiceProvider.getArticleDao(app).getAll().isEmpty());
        assertEquals("http://127.0.0.1:9", ServiceProvider.getEndpointProvider(app).getBaseUrl());
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPutsBackTheDefaultAddress() throws Exception {
        activity = launch();
        clickDrawerItem(activity, 7);
        AlertDialog dialog = openServerEditor();
        // The neutral button is the reset, and it also finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(ServiceProvider.getEndpointProvider(app).getDefaultBaseUrl(),
                ServiceProvider.getEndpointProvider(app).getBaseUrl());
        assertTrue(activity.isFinishing());
    }
}
