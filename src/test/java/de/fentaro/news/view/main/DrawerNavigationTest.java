package de.fentaro.news.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.DrawerItem;
import de.fentaro.news.view.category.CategoryFragment;
import de.fentaro.news.view.channel.ChannelFragment;
import de.fentaro.news.view.contact.ContactFragment;
import de.fentaro.news.view.favourites.FavouritesFragment;
import de.fentaro.news.view.html.HtmlTextFragment;
import de.fentaro.news.view.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest extends AppTestSupport {

    private MainActivity activity;

    private void clickDrawerItem(int titleId) {
        ListView list = (ListView) activity.findViewById(R.id.navigationList);
        DrawerAdapter adapter = (DrawerAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        String title = activity.getString(titleId);
        for (int i = 0; i < adapter.getCount(); i++) {
            DrawerItem item = adapter.getItemAt(i);
            if (title.equals(item.title)) {
                // Position 0 of the list is its header.
                list.performItemClick(null, i + 1, i + 1);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private String toolbarTitle() {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /** Lets the drawer's slide run to its end; it moves on each frame's computeScroll. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    @Test
    public void everyDrawerItemOpensItsScreenWithItsTitle() {
        activity = launch();
        Object[][] screens = {
                {R.string.drawer_item_categories, ChannelFragment.class},
                {R.string.drawer_item_favourites, FavouritesFragment.class},
                {R.string.drawer_item_settings, SettingsFragment.class},
                {R.string.drawer_item_contact, ContactFragment.class},
                {R.string.drawer_item_about, HtmlTextFragment.class},
                {R.string.drawer_item_imprint, HtmlTextFragment.class},
                {R.string.drawer_item_licenses, HtmlTextFragment.class},
                {R.string.drawer_item_policy, HtmlTextFragment.class},
                {R.string.drawer_item_home, CategoryFragment.class},
        };
        for (Object[] screen : screens) {
            clickDrawerItem((Integer) screen[0]);
            assertEquals(screen[1], shown().getClass());
            String expected = (Integer) screen[0] == R.string.drawer_item_home
                    ? activity.getString(R.string.app_name) : activity.getString((Integer) screen[0]);
            assertEquals(expected, toolbarTitle());
        }
    }

    @Test
    public void backAndTheNavigationIconReturnHomeThenBackLeaves() {
        activity = launch();
        clickDrawerItem(R.string.drawer_item_settings);
        clickDrawerItem(R.string.drawer_item_about);
        // A drawer screen replaces the one above home, so one step back is home.
        activity.onBackPressed();
        idle();
        assertEquals(CategoryFragment.class, shown().getClass());

        clickDrawerItem(R.string.drawer_item_contact);
        activity.findViewById(R.id.toolbarNavigationIcon).performClick();
        idle();
        assertEquals(CategoryFragment.class, shown().getClass());

        // At home the navigation icon opens the drawer, and back closes it first.
        activity.findViewById(R.id.toolbarNavigationIcon).performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        settle(drawer);
        assertTrue(drawer.isDrawerVisible(Gravity.START));
        activity.onBackPressed();
        settle(drawer);
        assertEquals(false, drawer.isDrawerVisible(Gravity.START));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
