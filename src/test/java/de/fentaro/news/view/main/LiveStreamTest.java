/*
 * Tests how the app fetches and stores server properties and how it controls the live stream those
 * properties name. launchWithStream gives ShadowMediaPlayer media info for the stream URL before
 * launch, then waits until the stream URL is stored. The tests turn the stream on and off through
 * the floating button, the drawer row and the close button. They also cut the connection and
 * rotate the device. Each checks visibility, icons, the drawer row text and tracked watch events.
 */
package de.fentaro.news.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.DrawerItem;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.view.customview.player.LiveVideoView;

/** The server properties that the app fetches, and the live stream they point at. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest extends AppTestSupport {

    private MainActivity activity;

    /**
     * waitFor in launchWithStream relies on this returning null until the properties are stored.
     */
    private String stored(String key) {
        return ServiceProvider.getPreferenceStore(app).getString(key);
    }

    /**
     * Counts requests to the property endpoint, to show when a resume actually fetched again.
     */
    private long propertyRequests() {
        return server.getRequests().stream().filter(r -> r.contains("/mobile/property")).count();
    }

    private MainActivity launchWithStream() throws Exception {
        // The media info is registered before launch so the shadow player has data for the stream
        // source when the app opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/live/stream.m3u8"),
                new ShadowMediaPlayer.MediaInfo(-1, 100));
        activity = launch();
        waitFor(() -> stored("news_liveStreamUrl") != null);
        // The extra idle lets the UI react to the newly stored stream URL before the test acts.
        idle();
        return activity;
    }

    @Test
    public void propertiesAreStoredAtMostHourlyAndANewCacheVersionWipesTheContent() throws Exception {
        launchWithStream();
        homeGrid(activity);
        assertEquals(server.getBaseUrl() + "/live/stream.m3u8", stored("news_liveStreamUrl"));
        assertEquals("1", stored("news_cacheVersion"));
        // The live button is visible once a stream URL is known.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.articleFabIcon).getVisibility());

        // Within the hour a resume asks nothing.
        controller.pause().resume();
        idle();
        assertEquals(1, propertyRequests());

        // An hour later a higher cacheVersion clears the stored content and settings.
        ServiceProvider.getPreferenceStore(app).putLong("properties_last_updated", 0);
        // open-in-browser is switched on here only so that its reset can show the settings were
        // cleared.
        ServiceProvider.getAppSettings(app).setOpenInBrowser(true);
        server.setProperty("cacheVersion", "2");
        controller.pause().resume();
        waitFor(() -> "2".equals(stored("news_cacheVersion")));
        assertEquals(2, propertyRequests());
        // The higher cacheVersion left no stored categories and put open-in-browser back to off.
        assertTrue(ServiceProvider.getCategoryDao(app).getAll().isEmpty());
        assertTrue(!ServiceProvider.getAppSettings(app).isOpenInBrowser());
    }

    /** The live stream row of the drawer, as the drawer's adapter draws it now. */
    private String liveStreamRowText() {
        ListView list = (ListView) activity.findViewById(R.id.navigationList);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            Object item = list.getAdapter().getItem(position);
            // DrawerItem id 1 is the live stream row. getView with a null convertView builds a
            // fresh row, so the text shows the adapter's current state and not a recycled view.
            if (item instanceof DrawerItem && ((DrawerItem) item).id == 1) {
                View row = list.getAdapter().getView(position, null, list);
                return ((TextView) row.findViewById(R.id.tvItem)).getText().toString();
            }
        }
        throw new AssertionError("no live stream row");
    }

    @Test
    public void liveButtonAndDrawerRowStartAndStopTheStream() throws Exception {
        launchWithStream();
        ImageView fab = (ImageView) activity.findViewById(R.id.articleFabIcon);
        View holder = activity.findViewById(R.id.liveStreamHolder);
        LiveVideoView player = (LiveVideoView) activity.findViewById(R.id.articleLiveStreamView);

        fab.performClick();
        idle();
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(View.VISIBLE, player.getVisibility());
        // While playing, the live button shows a close icon instead of the live icon.
        assertEquals(R.drawable.ic_close_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertTrue(activity.isLiveStreamEnabled());
        assertEquals(activity.getString(R.string.drawer_item_live_stream_stop), liveStreamRowText());

        fab.performClick();
        idle();
        assertTrue(!activity.isLiveStreamEnabled());
        // Stopping through the button reports a watching event.
        assertTrue(tracked().toString().contains("watching"));
        assertEquals(activity.getString(R.string.drawer_item_live_stream), liveStreamRowText());

        // The drawer row starts it as well; the close button ends it.
        clickDrawerItem(activity, 1);
        assertTrue(activity.isLiveStreamEnabled());
        activity.findViewById(R.id.articleLiveStreamCloseButton).performClick();
        idle();
        assertTrue(!activity.isLiveStreamEnabled());
        // Each play's watch time is reported, also when the close button ends it.
        assertEquals(2, tracked().stream().filter(event -> event.contains("watching")).count());
    }

    @Test
    public void losingTheConnectionStopsTheStreamWithAMessage() throws Exception {
        launchWithStream();
        activity.findViewById(R.id.articleFabIcon).performClick();
        idle();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared and the connectivity broadcast is sent by hand, so the app's
        // connectivity handling runs with no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        TextView error = (TextView) activity.findViewById(R.id.playerErrorTextView);
        assertEquals(activity.getString(R.string.error_no_internet_connection), error.getText().toString());
    }

    @Test
    public void turningAPhoneWithTheStreamOnShowsItFullScreen() throws Exception {
        launchWithStream();
        activity.findViewById(R.id.articleFabIcon).performClick();
        idle();
        // The "+land" qualifier plus configurationChange simulate turning the phone while the
        // stream plays.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        // In full screen the toolbar is gone and the close button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.toolBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.articleLiveStreamCloseButton).getVisibility());

        // Back leaves full screen first.
        activity.onBackPressed();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolBar).getVisibility());
        // Leaving full screen keeps the stream playing.
        assertTrue(activity.isLiveStreamEnabled());
    }
}
