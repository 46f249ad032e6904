/*
 * Tests for the category manager screen, opened from drawer item 4. Its rows switch each
 * category's push topic, hide and show categories, reorder them by drag, and show a header when
 * notifications are off. openManager fills the activity and rows fields that the row helpers read,
 * so each test that looks up rows calls it first. Rows are found by their name text. click re-lays
 * out the list after every click so the next lookup sees the adapter's new order.
 */
package de.fentaro.news.view.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ManageCategoriesTest extends AppTestSupport {

    /**
     * Set by openManager and read by the row helpers and the notification test.
     */
    private MainActivity activity;
    private RecyclerView rows;

    /**
     * The home grid is awaited first so the manager opens after the first category load. The wait
     * for child views then ensures the rows are drawn before any lookup.
     */
    private RecyclerView openManager() throws Exception {
        activity = launch();
        homeGrid(activity);
        clickDrawerItem(activity, 4);
        rows = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** The category names of the rows, with "|" where a header stands. */
    private List<String> rowNames() {
        // Only children that are currently laid out are read; a child without a tvName view counts
        // as a header.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tvName);
            names.add(name == null ? "|" : name.getText().toString());
        }
        return names;
    }

    /**
     * Matches the exact name text. The AssertionError makes a test fail with the missing name, not
     * with a null view.
     */
    private View row(String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView view = (TextView) rows.getChildAt(i).findViewById(R.id.tvName);
            if (view != null && view.getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Measuring and laying out at the current size makes RecyclerView apply the adapter change at
     * once. Without this, the children could still show the old order, and rowNames or row would
     * read stale rows.
     */
    private void click(View view) {
        view.performClick();
        idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
    }

    @Test
    public void switchSubscribesAndUnsubscribesTheCategoryTopic() throws Exception {
        openManager();
        // Sport's topic "2" is subscribed from the start, so the first switch click unsubscribes
        // it.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("2"));
        click(row("Sport").findViewById(R.id.notifySwitch));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("2"));
        assertFalse(ServiceProvider.getCategoryDao(app).getById(2).isSubscribed());
        click(row("Sport").findViewById(R.id.notifySwitch));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("2"));
        // At least one tracked event must name the unsubscribe.
        assertTrue(tracked().toString().contains("unsubscribe"));

        // Region can't be unsubscribed: its switch does nothing.
        click(row("Region").findViewById(R.id.notifySwitch));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("1"));
    }

    @Test
    public void hidingMovesACategoryToTheHiddenSectionAndShowingBringsItBack() throws Exception {
        openManager();
        // The single leading "|" is the header above the visible categories; no hidden section
        // exists yet.
        assertEquals("[|, Region, Sport, Culture, Business]", rowNames().toString());
        click(row("Sport").findViewById(R.id.btnVisibility));
        // Hiding adds a second header with Sport under it, and the remaining visible categories
        // close up.
        assertEquals("[|, Region, Culture, Business, |, Sport]", rowNames().toString());
        assertTrue(ServiceProvider.getCategoryDao(app).getById(2).isHided());

        // Shown again, it takes the first free position: after the others.
        click(row("Sport").findViewById(R.id.btnVisibility));
        assertEquals("[|, Region, Culture, Business, Sport]", rowNames().toString());
        assertFalse(ServiceProvider.getCategoryDao(app).getById(2).isHided());
    }

    @Test
    public void draggingReordersTheVisibleCategories() throws Exception {
        openManager();
        ChannelAdapter adapter = (ChannelAdapter) rows.getAdapter();
        // Adapter indices count the header at 0, so moving 3 to 2 puts Culture above Sport.
        // onCleared on the holder at the drop position ends the drag.
        adapter.onItemMoved(3, 2);
        ((de.fentaro.news.ui.ReorderCallback.Reorderable) rows.findViewHolderForAdapterPosition(2)).onCleared();
        idle();
        assertEquals("[|, Region, Culture, Sport, Business]", rowNames().toString());
        // Stored positions leave out the header, so adapter index 2 becomes position 1.
        assertEquals(1, ServiceProvider.getCategoryDao(app).getById(3).getPosition());
        assertTrue(ServiceProvider.getPreferenceStore(app).getBoolean("key_categories_ordered"));
    }

    @Test
    public void disabledNotificationsShowAHeaderWhoseButtonOpensTheSettings() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are disabled before launch so the header is already visible when the
        // manager opens.
        shadowOf(notifications).setNotificationsEnabled(false);
        openManager();
        View header = activity.findViewById(R.id.notificationDisabledHeader);
        assertEquals(View.VISIBLE, header.getVisibility());
        activity.findViewById(R.id.btnSettings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Either settings action passes; the message prints the started intent if neither matches.
        assertTrue(String.valueOf(settings), settings.getAction().contains("NOTIFICATION_SETTINGS")
                || settings.getAction().contains("APPLICATION_DETAILS_SETTINGS"));
    }
}
