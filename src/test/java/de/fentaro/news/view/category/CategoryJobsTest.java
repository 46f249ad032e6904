/*
 * Robolectric tests that drive the home category grid against a local news server and check what
 * ends up in the category store, the category cache, the preferences, the push topics and the
 * grid. Each test launches MainActivity and waits for the home grid. It then sends a content
 * update, makes a refresh fail or go offline, clicks a tile, drags a tile, toggles the list mode
 * or relaunches. Server traffic is checked as request strings from server.getRequests(). Results
 * that arrive off the test thread are polled with waitFor.
 */
package de.fentaro.news.view.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.ui.ReorderCallback;
import de.fentaro.news.view.article.CategoryArticlePagerFragment;
import de.fentaro.news.view.main.MainActivity;
import newsapi.NewsApiServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest extends AppTestSupport {

    /**
     * Reads the title of each laid-out grid child in order. The replaceAll strips a trailing count
     * in brackets, so "Sport (3)" becomes "Sport". Only children that are currently laid out are
     * read, not every adapter item.
     */
    private List<String> categoryTitles(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvCategory)).getText().toString().replaceAll(" \\(\\d+\\)", ""));
        }
        return names;
    }

    /**
     * Reads from the DAO on every call, so assertions see the stored state at that moment and not
     * an object held since launch.
     */
    private Category stored(long id) {
        return ServiceProvider.getCategoryDao(app).getById(id);
    }

    @Test
    public void contentUpdateFetchesStoresAndShowsTheServersState() throws Exception {
        MainActivity activity = launch();
        RecyclerView grid = homeGrid(activity);
        // The first POST is the launch's category load, and its URL must carry the pageSize query.
        String post = server.getRequests().stream().filter(r -> r.startsWith("POST")).findFirst().get();
        assertTrue(post, post.contains("/category?pageSize="));
        assertEquals(4, ServiceProvider.getCategoryDao(app).getAll().size());
        // The four categories must be in both the database and the in-memory cache after the first
        // load.
        assertEquals(4, ServiceProvider.getCategoryCache().getCategories().size());
        // Every category id must be a push topic after loading.
        assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList("1", "2", "3", "4")));
        // The connection allows pictures, so the articles' images are cached as files.
        String image = ServiceProvider.getArticleDao(app).getById(101).getImageUrl();
        waitFor(() -> ServiceProvider.getImageStore(app).getLocalFile(image).exists());

        // Article 101 is changed and 102 is deleted on the server before the update, so only a
        // real resync can make the later assertions pass.
        server.updateArticle(101, "Region: Town hall reopens");
        server.deleteArticle(102);
        sendContentUpdate();
        waitFor(() -> texts(grid).contains("Region: Town hall reopens"));
        // The second load sends the stored ids and their last-read times, and syncs the articles.
        String second = server.getRequests().stream().filter(r -> r.startsWith("POST") && r.contains("/category?"))
                .reduce((a, b) -> b).get();
        assertTrue(second, second.contains("\"categories\":[1,2,3,4]") && second.contains("\"lastRead\""));
        // The deletion is polled because the article sync can finish after the grid already shows
        // the new title.
        waitFor(() -> ServiceProvider.getArticleDao(app).getById(102) == null);
        assertEquals("Region: Town hall reopens", ServiceProvider.getArticleDao(app).getById(101).getTitle());
    }

    @Test
    public void failedRefreshShowsRetryAndKeepsTheStoredCategories() throws Exception {
        MainActivity activity = launch();
        RecyclerView grid = homeGrid(activity);
        int port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:", ""));
        server.stop();

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, so onRefresh runs without a swipe gesture. This breaks if the support
        // library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        String cantConnect = activity.getString(R.string.categories_cant_connect);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(cantConnect));
        // After the failed refresh the grid still holds the four categories that were stored
        // earlier.
        assertEquals(4, grid.getAdapter().getItemCount());

        // Retry reaches the server once it is back.
        server = new NewsApiServer(port).start();
        // snackbar_action is the design library's id for the snackbar button; clicking it starts
        // the retry.
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> !server.getRequests().isEmpty());
        // The retry counts as finished only once the refresh spinner stops.
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void refreshWhileOfflineAsksNothingAndSaysSo() throws Exception {
        MainActivity activity = launch();
        homeGrid(activity);
        // The request count is taken before going offline, so the final assertion proves the
        // update sent nothing.
        int before = server.getRequests().size();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        sendContentUpdate();
        String cantConnect = activity.getString(R.string.categories_cant_connect);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(cantConnect));
        assertEquals(before, server.getRequests().size());
    }

    @Test
    public void openingACategoryClearsItsCountAndOpensItsPager() throws Exception {
        MainActivity activity = launch();
        RecyclerView grid = homeGrid(activity);
        // Category 1 starts with twelve new articles, so the drop to zero below shows the effect
        // of opening it.
        assertEquals(12, stored(1).getNewArticlesCount());

        // Child 0 is the Region tile, which is category 1.
        grid.getChildAt(0).performClick();
        idle();
        assertEquals(CategoryArticlePagerFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        assertEquals(0, stored(1).getNewArticlesCount());
        // The last-read time is stored under a key ending in the category id, and it must be set
        // to a positive time.
        assertTrue(ServiceProvider.getPreferenceStore(app).getLongOrDefault("key_last_read_1", 0) > 0);
        assertEquals("Region", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void draggedOrderIsStoredAndKeptAfterARefresh() throws Exception {
        MainActivity activity = launch();
        RecyclerView grid = homeGrid(activity);
        CategoryAdapter adapter = (CategoryAdapter) grid.getAdapter();
        // Region is fixed in place; Sport and Culture may move.
        ReorderCallback callback = new ReorderCallback(adapter, 2);
        // Zero movement flags for adapter position 0 mean the Region tile cannot be dragged.
        assertEquals(0, callback.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(0)));

        // Moving item 1 to 2 swaps Sport (id 2) and Culture (id 3). onCleared on the holder at the
        // drop position ends the drag, and the stored positions are checked after it.
        adapter.onItemMoved(1, 2);
        ((ReorderCallback.Reorderable) grid.findViewHolderForAdapterPosition(2)).onCleared();
        idle();
        // The ordered flag records that the user has chosen an order of their own.
        assertTrue(ServiceProvider.getPreferenceStore(app).getBoolean("key_categories_ordered"));
        assertEquals(2, stored(2).getPosition());
        assertEquals(1, stored(3).getPosition());

        sendContentUpdate();
        // The article sync follows the save of the refreshed categories.
        waitFor(() -> server.getRequests().stream().filter(r -> r.contains("/article/update")).count() == 2);
        // The test waits until both categories can be read again before it checks their positions.
        waitFor(() -> stored(2) != null && stored(3) != null);
        assertEquals(2, stored(2).getPosition());
        assertEquals(1, stored(3).getPosition());
        // The grid follows the user's stored order: Culture before Sport, with Region still first.
        assertEquals(Arrays.asList("Region", "Culture", "Sport", "Business"), categoryTitles(grid));
    }

    @Test
    public void listModeRowSwitchesTheGridAndTheLiveButtonAndIsStored() throws Exception {
        MainActivity activity = launch();
        RecyclerView grid = homeGrid(activity);
        // In modern mode the grid children are FrameLayouts; the classic rows checked below are
        // LinearLayouts.
        assertTrue(grid.getChildAt(0) instanceof android.widget.FrameLayout);

        // Drawer item 2 toggles the list mode; a second click returns it to MODERN.
        clickDrawerItem(activity, 2);
        assertEquals(CategoryListMode.CLASSIC, ServiceProvider.getAppSettings(app).getListMode());
        waitFor(() -> grid.getChildAt(0) instanceof android.widget.LinearLayout);
        ImageView fab = (ImageView) activity.findViewById(R.id.articleFabIcon);
        // getCreatedFromResId shows which drawable resource the live button was given.
        assertEquals(R.drawable.ic_live_video_classic, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertTrue(tracked().contains("event Category/classic name=null value=null"));

        clickDrawerItem(activity, 2);
        assertEquals(CategoryListMode.MODERN, ServiceProvider.getAppSettings(app).getListMode());
        assertEquals(R.drawable.ic_live_video_modern, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    /**
     * Counts the category-load POSTs that the server has seen; the count carries over across
     * relaunches within one test.
     */
    private long categoryPosts() {
        return server.getRequests().stream().filter(r -> r.startsWith("POST") && r.contains("/category?")).count();
    }

    @Test
    public void reopeningRefreshesOnlyAListOlderThanAQuarterHour() throws Exception {
        homeGrid(launch());
        assertEquals(1, categoryPosts());
        // Destroying and relaunching at once, within the quarter hour, must not load the
        // categories again.
        controller.pause().stop().destroy();
        homeGrid(launch());
        idle();
        assertEquals(1, categoryPosts());

        controller.pause().stop().destroy();
        // Moving the last update sixteen minutes back, 16 * 60000 = 960000 ms, makes it older than
        // a quarter hour (900000 ms), so the next launch loads again.
        ServiceProvider.getPreferenceStore(app).putLong("key_categories_last_update",
                System.currentTimeMillis() - 16 * 60000L);
        homeGrid(launch());
        waitFor(() -> categoryPosts() == 2);
    }
}
