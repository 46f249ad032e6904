/*
 * Plays the article video through Robolectric's ShadowMediaPlayer, which knows the clip only
 * because openVideoArticle registers it. The helper registers the clip, launches the app, opens
 * the third home tile and moves the pager to position 1, then returns that page's view. Playback
 * time moves only while advance runs the main looper's clock forward. The first test walks through
 * play, pause, seek, end and replay, and the second checks that the Wi-Fi-only setting hides the
 * player.
 */
package de.fentaro.news.view.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.view.customview.player.ArticleVideoView;
import de.fentaro.news.view.customview.player.PlayPauseView;
import de.fentaro.news.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ArticleVideoTest extends AppTestSupport {

    private MainActivity activity;

    /** Opens the Culture pager on its second article, the one with a video. */
    private View openVideoArticle() throws Exception {
        // MediaInfo(5000, 100) gives the clip a 5000 ms duration and a 100 ms preparation delay.
        // It is registered before launch, so the player finds it when it sets this URL as its
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/video/clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 100));
        activity = launch();
        RecyclerView grid = homeGrid(activity);
        grid.getChildAt(2).performClick();
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The child fragment manager holds several pages at once, so the page is picked by its
        // "extra_key_position" argument. The wait lasts until the page at position 1 has a view.
        waitFor(() -> host.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null
                && f.getArguments().getInt("extra_key_position") == 1));
        return host.getChildFragmentManager().getFragments().stream().filter(f -> f.getView() != null
                && f.getArguments().getInt("extra_key_position") == 1).findFirst().get().getView();
    }

    private static void advance(long millis) {
        // idleFor runs every task posted within the given time and moves the clock forward by that
        // amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void videoPlaysPausesSeeksEndsAndPlaysAgainFromTheStart() throws Exception {
        View page = openVideoArticle();
        ArticleVideoView video = (ArticleVideoView) page.findViewById(R.id.articleVideoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        PlayPauseView action = (PlayPauseView) video.findViewById(R.id.controllerAction);

        action.performClick();
        // After 1500 ms the current time reads 00:01 and the duration reads 00:05. While the video
        // plays, the button shows PAUSE, the action a tap would take.
        advance(1500);
        assertEquals(PlayPauseView.PlayState.PAUSE, action.getState());
        assertTrue(ServiceProvider.getLoadingState().isVideoPlaying());
        assertEquals("00:05", ((TextView) video.findViewById(R.id.controllerDurationText)).getText().toString());
        assertEquals("00:01", ((TextView) video.findViewById(R.id.controllerCurrentText)).getText().toString());
        assertTrue(tracked().toString().contains("play_video name=Culture: Exhibition news"));
        assertTrue(video.getKeepScreenOn());

        action.performClick();
        idle();
        assertEquals(PlayPauseView.PlayState.PLAY, action.getState());
        // A pause lets the screen turn off again.
        assertFalse(video.getKeepScreenOn());
        // The position is sampled after pausing, and a further 1000 ms must leave it unchanged.
        long pausedAt = video.getCurrentTimeInMillis();
        advance(1000);
        assertEquals(pausedAt, video.getCurrentTimeInMillis());

        SeekBar seekBar = (SeekBar) video.findViewById(R.id.controllerSeekBar);
        // The test expects progress 800 to land on 4000 ms of the 5000 ms clip, which fits a seek
        // range of 1000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 800, true);
        idle();
        assertEquals(4000, video.getCurrentTimeInMillis());

        action.performClick();
        // Starting from 4000 ms, 2000 ms runs past the 5000 ms end, so the button is back to PLAY.
        advance(2000);
        assertEquals(PlayPauseView.PlayState.PLAY, action.getState());

        action.performClick();
        // Tapping after the end restarts from zero: 1500 ms later the position lies between 0 and
        // 2000 rather than beyond 4000.
        advance(1500);
        assertEquals(PlayPauseView.PlayState.PAUSE, action.getState());
        long replayedTo = video.getCurrentTimeInMillis();
        assertTrue(replayedTo > 0 && replayedTo < 2000);
    }

    @Test
    public void withVideosOnlyOverWifiTheArticleShowsNoPlayer() throws Exception {
        // The setting is written before openVideoArticle launches the app, so the page is built
        // with it.
        ServiceProvider.getAppSettings(app).setVideosOnlyWifi(true);
        View page = openVideoArticle();
        assertEquals(View.GONE, page.findViewById(R.id.articleVideoView).getVisibility());
    }
}
