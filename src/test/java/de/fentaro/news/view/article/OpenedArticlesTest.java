/*
 * Opens articles through three routes other than the home grid: the favourites screen (drawer item
 * 5), a push intent delivered to the running activity with newIntent, and the info pages that a
 * WebView loads from assets (drawer item 8). The shown and toolbarTitle helpers read the fragment
 * in main_container and the toolbar text. favour marks an article as favourite in the DAO, so the
 * article must already be stored; the tests call homeGrid before favour for this reason.
 */
package de.fentaro.news.view.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.view.html.HtmlTextFragment;
import de.fentaro.news.view.main.MainActivity;

/** Articles opened from elsewhere than the grid: favourites, push messages, and the info pages. */
@RunWith(RobolectricTestRunner.class)
public class OpenedArticlesTest extends AppTestSupport {

    private MainActivity activity;

    /**
     * Fragment in main_container, where every route under test places its screen.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private String toolbarTitle() {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /**
     * If the id is not stored, getById returns null and setFavourite fails. persist is used
     * because it writes the flag.
     */
    private void favour(long id) {
        Article article = ServiceProvider.getArticleDao(app).getById(id);
        article.setFavourite(true);
        ServiceProvider.getArticleDao(app).persist(article);
    }

    @Test
    public void favouritesListOpensAndRemovesArticles() throws Exception {
        activity = launch();
        homeGrid(activity);
        favour(101);
        favour(113);
        clickDrawerItem(activity, 5);
        GridView grid = (GridView) activity.findViewById(R.id.favouritesDynamicGridView);
        waitFor(() -> grid.getChildCount() == 2);
        // Each favourite tile shows its category name and its title, so two favourites yield the
        // four texts checked here.
        assertTrue(texts(grid).containsAll(java.util.Arrays.asList("Region", "Region: Town hall news", "Sport", "Sport: Derby news")));

        // The first favourite's remove button clears it in the database and in the cache.
        View first = grid.getChildAt(0);
        // The id is read before the click, because after the click the adapter drops the item and
        // its count falls from 2 to 1.
        long firstId = ((Article) grid.getAdapter().getItem(0)).getId();
        first.findViewById(R.id.btnFavourite).performClick();
        idle();
        assertFalse(ServiceProvider.getArticleDao(app).getById(firstId).isFavourite());
        assertEquals(1, grid.getAdapter().getCount());

        // Removing the second and last favourite leaves the list empty, which shows the empty
        // text.
        grid.getChildAt(0).findViewById(R.id.btnFavourite).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyTextView).getVisibility());
        assertTrue(ServiceProvider.getArticleDao(app).getFavourites().isEmpty());
    }

    @Test
    public void tappingAFavouriteOpensItAlone() throws Exception {
        activity = launch();
        homeGrid(activity);
        favour(119);
        clickDrawerItem(activity, 5);
        GridView grid = (GridView) activity.findViewById(R.id.favouritesDynamicGridView);
        waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        // A favourite opens on its own in a single-article pager, with the toolbar titled after
        // the article's category.
        assertEquals(SingleArticlePagerFragment.class, shown().getClass());
        assertEquals("Culture", toolbarTitle());
        waitFor(() -> texts(shown().getView()).contains("Culture: Concert news"));
    }

    /**
     * Launches first so the controller has a live activity, then delivers the push extras through
     * newIntent and returns the controller's activity.
     */
    private MainActivity openPush(long categoryId, long articleId) throws Exception {
        launch();
        Intent push = new Intent(app, MainActivity.class);
        push.putExtra("category_id", categoryId);
        push.putExtra("article_id", articleId);
        push.putExtra("article_title", "Breaking");
        controller.newIntent(push);
        idle();
        return controller.get();
    }

    @Test
    public void pushOpensAnArticleFetchedFromTheServerAndStoresIt() throws Exception {
        activity = launch();
        homeGrid(activity);
        // Article 110 is absent from the database, so the page can only be filled by the server
        // request asserted below, after which the article is stored.
        assertNull(ServiceProvider.getArticleDao(app).getById(110));
        activity = openPush(1, 110);
        assertEquals(ArticleDownloadFragment.class, shown().getClass());
        waitFor(() -> texts(shown().getView()).contains("Region: Museum news"));
        assertTrue(server.getRequests().toString().contains("GET /casapi/v1/mobile/article/110"));
        assertNotNull(ServiceProvider.getArticleDao(app).getById(110));
        assertEquals("Region", toolbarTitle());
        // The toolbar background takes the category's colour, compared as an ARGB int.
        assertEquals(0xFFC62828, ((ColorDrawable) activity.findViewById(R.id.toolBar).getBackground()).getColor());
        // Tracking uses the article_title extra ("Breaking") from the intent, not the title
        // fetched from the server.
        assertTrue(tracked().toString().contains("push_open name=Breaking"));
    }

    @Test
    public void pushForAnUnknownArticleShowsRetryWhichLoadsAgain() throws Exception {
        activity = launch();
        homeGrid(activity);
        activity = openPush(1, 999);
        View error = shown().getView().findViewById(R.id.layoutError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The count is taken before the retry, so the retry's request is the first new one, at
        // index requests.
        int requests = server.getRequests().size();
        shown().getView().findViewById(R.id.btnRetry).performClick();
        waitFor(() -> server.getRequests().size() > requests);
        assertTrue(server.getRequests().get(requests).contains("/article/999"));
    }

    @Test
    public void infoPagesLoadTheirAssetsAndHandTheirLinksOn() throws Exception {
        activity = launch();
        clickDrawerItem(activity, 8);
        WebView webView = (WebView) activity.findViewById(R.id.htmlWebView);
        assertEquals("file:///android_asset/about.html", shadowOf(webView).getLastLoadedUrl());
        // open throws if about.html is not in the app's assets, so this line confirms that the
        // loaded URL points at a real file.
        app.getAssets().open("about.html").close();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The tel, mailto and https links are each handled by starting a chooser whose
        // EXTRA_INTENT carries the real intent, and each call returns true. about:blank returns
        // false, so the WebView loads it itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+490000000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:News@News.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The recipient arrives lower-cased.
        assertEquals("news@news.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.example"));
        Intent web = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertFalse(client.shouldOverrideUrlLoading(webView, "about:blank"));

        // An open: link switches to another info page. Here the link opens policy, which replaces
        // the fragment and renames the toolbar.
        assertTrue(client.shouldOverrideUrlLoading(webView, "open:policy"));
        idle();
        assertEquals(activity.getString(R.string.drawer_item_policy), toolbarTitle());
        WebView policy = (WebView) activity.findViewById(R.id.htmlWebView);
        assertEquals("file:///android_asset/policy.html", shadowOf(policy).getLastLoadedUrl());
        assertTrue(shown() instanceof HtmlTextFragment);
    }
}
