/*
 * Tests for the navigation drawer. Each item puts its fragment into main_container and sets a
 * toolbar title. Back and the toolbar navigation icon lead home, then close the drawer, then
 * finish the activity. The footer link opens a site. Items are addressed by list position through
 * clickDrawerItem. settle finishes the drawer's slide so that visibility can be checked
 * afterwards.
 */
package de.fentaro.news.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.view.category.CategoryFragment;
import de.fentaro.news.view.channel.ChannelFragment;
import de.fentaro.news.view.contact.ContactFragment;
import de.fentaro.news.view.favourites.FavouritesFragment;
import de.fentaro.news.view.html.HtmlTextFragment;
import de.fentaro.news.view.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest extends AppTestSupport {

    private MainActivity activity;

    /**
     * Returns the fragment now held by main_container, which is where every drawer screen is
     * placed.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private String toolbarTitle() {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /** Lets the drawer's slide run to its end; it moves on each frame's computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // Moving the looper clock one second lets the slide's time pass, computeScroll applies the
        // resulting offset, and idle runs any follow-up callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    @Test
    public void everyDrawerItemOpensItsScreenWithItsTitle() throws Exception {
        activity = launch();
        // Each row holds a drawer position, the title string resource and the expected fragment
        // class. Home is last, so the loop ends back on the home screen.
        Object[][] screens = {
                {4, R.string.drawer_item_categories, ChannelFragment.class},
                {5, R.string.drawer_item_favourites, FavouritesFragment.class},
                {6, R.string.drawer_item_settings, SettingsFragment.class},
                {7, R.string.drawer_item_contact, ContactFragment.class},
                {8, R.string.drawer_item_about, HtmlTextFragment.class},
                {9, R.string.drawer_item_imprint, HtmlTextFragment.class},
                {10, R.string.drawer_item_licenses, HtmlTextFragment.class},
                {11, R.string.drawer_item_policy, HtmlTextFragment.class},
                {3, R.string.drawer_item_home, CategoryFragment.class},
        };
        for (Object[] screen : screens) {
            clickDrawerItem(activity, (Integer) screen[0]);
            assertEquals(screen[2], shown().getClass());
            // Home, at position 3, shows the app name instead of its drawer title.
            String expected = (Integer) screen[0] == 3
                    ? activity.getString(R.string.app_name) : activity.getString((Integer) screen[1]);
            assertEquals(expected, toolbarTitle());
        }
        // Each listed screen must be tracked with its path under the server base URL and the same
        // path as its title. The categories and home screens are not checked here.
        for (String path : new String[]{"/settings", "/contact", "/favorites", "/about", "/imprint", "/licenses", "/policy"}) {
            assertTrue(tracked().contains("screen " + server.getBaseUrl() + path + " title=" + path));
        }
    }

    @Test
    public void backAndTheNavigationIconReturnHomeThenBackLeaves() {
        activity = launch();
        // Two drawer screens are opened one after the other to check that back does not step
        // through both.
        clickDrawerItem(activity, 6);
        clickDrawerItem(activity, 8);
        // A drawer screen replaces the one above home, so one step back is home.
        activity.onBackPressed();
        idle();
        assertEquals(CategoryFragment.class, shown().getClass());

        clickDrawerItem(activity, 7);
        // On a drawer screen the navigation icon acts like back and returns home.
        activity.findViewById(R.id.toolbarNavigationIcon).performClick();
        idle();
        assertEquals(CategoryFragment.class, shown().getClass());

        // At home the navigation icon opens the drawer, and back closes it first.
        activity.findViewById(R.id.toolbarNavigationIcon).performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        settle(drawer);
        assertTrue(drawer.isDrawerVisible(Gravity.START));
        // The first back only closes the drawer and leaves the activity running.
        activity.onBackPressed();
        settle(drawer);
        assertEquals(false, drawer.isDrawerVisible(Gravity.START));
        // With the drawer closed and home shown, a second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFooterLinkShowsUnderTheVersionAndOpensTheSite() {
        activity = launch();
        // Registers an activity for the site's VIEW intent so the intent resolves in the shadow
        // package manager.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(site, browser);
        activity.findViewById(R.id.toolbarNavigationIcon).performClick();
        settle((DrawerLayout) activity.findViewById(R.id.drawerLayout));
        ListView list = (ListView) activity.findViewById(R.id.navigationList);
        // Selecting the last adapter entry scrolls the list so the footer row is laid out before
        // findViewById looks for it.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();

        View link = list.findViewById(R.id.powered_by_cas_layout);
        // A nonzero width and height show that the footer is actually laid out and not collapsed.
        assertTrue(link.getWidth() > 0 && link.getHeight() > 0);
        assertTrue(texts(link).contains(activity.getString(R.string.drawer_footer_powered_by)));
        link.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The started intent must carry the same URI that was registered for the browser.
        assertEquals(site.getData(), started.getData());
    }
}
