/*
 * Exercises the category article pager and the controls on each article page: loading older
 * articles from the server, using the database when offline, the tutorial, the next, favourite,
 * share, open, font-size and home buttons, and the landscape arrows. openCategory launches the
 * app, taps a home tile, waits for more than one page and stores the pager in a field. page,
 * currentPage, swipeTo and pagerArticleIds all read that field, so openCategory, or the manual
 * setup the offline test does, must run first.
 */
package de.fentaro.news.view.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import de.fentaro.news.AppTestSupport;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.view.category.CategoryFragment;
import de.fentaro.news.view.customview.TutorialLayout;
import de.fentaro.news.view.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest extends AppTestSupport {

    private MainActivity activity;
    private ViewPager pager;

    private ViewPager openCategory(int index) throws Exception {
        activity = launch();
        RecyclerView grid = homeGrid(activity);
        grid.getChildAt(index).performClick();
        idle();
        pager = (ViewPager) activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        return pager;
    }

    /** The article page the pager shows now. */
    private ArticleDetailFragment currentPage() throws Exception {
        // The fragment at the current position may not have a view yet, so the helper waits before
        // returning it.
        waitFor(() -> page(pager.getCurrentItem()) != null);
        return page(pager.getCurrentItem());
    }

    /**
     * The pager keeps fragments for neighbouring pages as well, so pages are matched by their
     * position argument and must have a view. The method returns null when no page matches.
     */
    private ArticleDetailFragment page(int position) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ArticleDetailFragment && fragment.getView() != null
                    && fragment.getArguments().getInt("extra_key_position") == position) {
                return (ArticleDetailFragment) fragment;
            }
        }
        return null;
    }

    private void swipeTo(int position) {
        pager.setCurrentItem(position);
        idle();
    }

    /**
     * The ids are collected from each item's serialized article argument. Because a set drops
     * duplicates, a size equal to the page count shows that no article appears twice.
     */
    private Set<Long> pagerArticleIds() {
        ArticlePagerAdapter adapter = (ArticlePagerAdapter) pager.getAdapter();
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((Article) adapter.getItem(i).getArguments().getSerializable("extra_key_article")).getId());
        }
        return ids;
    }

    @Test
    public void categoryPagerFetchesOlderArticlesNearItsEndWithoutDuplicates() throws Exception {
        openCategory(0);
        // The first article plus the 10 requested with last=101 make 11 pages.
        assertTrue(server.getRequests().toString().contains("GET /casapi/v1/mobile/category/1/article?last=101&pageSize=10"));
        assertEquals(11, pager.getAdapter().getCount());
        assertTrue(tracked().contains("screen " + server.getBaseUrl() + "/region title=/region"));

        // Three before the last loaded article, the next ones are asked for.
        swipeTo(7);
        // With 11 pages the last index is 10, so index 7 is three before it. The next request uses
        // last=111, and one new article brings the count to 12, with 12 distinct ids.
        waitFor(() -> pager.getAdapter().getCount() == 12);
        assertTrue(server.getRequests().toString().contains("category/1/article?last=111&pageSize=10"));
        assertEquals(12, pagerArticleIds().size());
    }

    @Test
    public void offlineThePagerTakesTheOlderArticlesFromTheDatabase() throws Exception {
        activity = launch();
        homeGrid(activity);
        // Articles of an earlier reading are stored.
        for (long id = 102; id <= 112; id++) {
            // Id 102 is stamped 3,600,000 + 60,000 ms below the base, and each higher id is a
            // further 3,600,000 ms lower. Ids 102 to 112 therefore give 11 category-1 articles,
            // each older than the one before.
            Article article = new Article(id, 1765800000000L - (id - 101) * 3600000 - 60000);
            article.setTitle("Stored " + id);
            article.setCategories(new java.util.ArrayList<>(java.util.Collections.singletonList(1L)));
            ServiceProvider.getArticleDao(app).save(article);
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityManager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = server.getRequests().size();

        ((RecyclerView) activity.findViewById(R.id.categoriesRecyclerView)).getChildAt(0).performClick();
        idle();
        pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // At most getCategoryLimit() (10) cached articles follow the first one.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 11);
        // No new server request was made, so the pages came from the database.
        assertEquals(requests, server.getRequests().size());
    }

    @Test
    public void tutorialShowsUntilTheFirstSwipe() throws Exception {
        openCategory(1);
        TutorialLayout tutorial = (TutorialLayout) activity.findViewById(R.id.tutorialLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, tutorial.getVisibility());

        // A finger's drag moves the page part of the way.
        pager.beginFakeDrag();
        // A negative offset drags left by half the pager width, toward the next page. Ending this
        // drag counts as the first swipe and clears the show-tutorial setting.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        idle();
        assertFalse(ServiceProvider.getAppSettings(app).isShowTutorial());
    }

    @Test
    public void articlePageShowsTheArticleAndItsNextButton() throws Exception {
        openCategory(1);
        ArticleDetailFragment first = currentPage();
        View view = first.getView();
        assertEquals("Sport: Derby news", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        // The page number counts from 1, so position 0 shows "1".
        assertEquals("1", ((TextView) view.findViewById(R.id.pager)).getText().toString());
        WebView webView = (WebView) view.findViewById(R.id.webView);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The HTML itself is passed as the failure message, so a failing run prints it.
        assertTrue(html, html.contains("The derby story") && html.contains("style.css"));
        assertEquals(100, webView.getSettings().getTextZoom());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnNextLayout).getVisibility());
        assertTrue(server.getRequests().toString().contains("/images/a113.png"));
        // The article the reader stays on for ten seconds is tracked by its site path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(tracked().contains("screen " + server.getBaseUrl() + "/sport/article-113 title=/sport/article-113"));

        // The next button pages on; the last page has none.
        view.findViewById(R.id.btnNextLayout).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The Sport tile reports 6 articles, so position 5 is the last page and has no next
        // button.
        swipeTo(5);
        assertEquals(View.GONE, currentPage().getView().findViewById(R.id.btnNextLayout).getVisibility());
    }

    @Test
    public void favouriteToggleIsStoredAndCanBeUndone() throws Exception {
        openCategory(1);
        View view = currentPage().getView();
        // The favourite is stored right away and a snackbar confirms it. The snackbar's action
        // then undoes the change in the database.
        view.findViewById(R.id.watchlist).performClick();
        idle();
        assertTrue(ServiceProvider.getArticleDao(app).getById(113).isFavourite());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.favourites_added_item)));

        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        assertFalse(ServiceProvider.getArticleDao(app).getById(113).isFavourite());
    }

    @Test
    public void shareAndOpenOriginalStartTheirIntents() throws Exception {
        openCategory(1);
        View view = currentPage().getView();
        view.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser, and the ACTION_SEND intent carrying the article URL is its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://news.example/sport/article-113", send.getStringExtra(Intent.EXTRA_TEXT));

        // In the app: a custom tab; with the browser setting: the browser.
        view.findViewById(R.id.btnOpen).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        // The custom-tab intent is recognised by its session extra, which the browser intent
        // lacks.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        ServiceProvider.getAppSettings(app).setOpenInBrowser(true);
        view.findViewById(R.id.btnOpen).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertFalse(browser.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void fontSizeStaysWithinItsBoundsAndReachesEveryOpenPage() throws Exception {
        openCategory(1);
        View view = currentPage().getView();
        view.findViewById(R.id.fontSize).performClick();
        idle();
        View increase = view.findViewById(R.id.fontSize_inc);
        increase.performClick();
        // Starting from the default of 100 seen in the page test, three taps end at 120 and six
        // taps from 120 end at 80. The taps stop at these bounds rather than going beyond them.
        increase.performClick();
        increase.performClick();
        idle();
        assertEquals(120, ServiceProvider.getAppSettings(app).getFontSize());
        assertEquals(120, ((WebView) view.findViewById(R.id.webView)).getSettings().getTextZoom());
        swipeTo(1);
        // The page at position 1 picks up the new size too, not only the page where it was
        // changed.
        assertEquals(120, ((WebView) currentPage().getView().findViewById(R.id.webView)).getSettings().getTextZoom());
        View decrease = currentPage().getView().findViewById(R.id.fontSize_dec);
        for (int i = 0; i < 6; i++) {
            decrease.performClick();
        }
        idle();
        assertEquals(80, ServiceProvider.getAppSettings(app).getFontSize());
    }

    @Test
    public void homeButtonReturnsToTheGrid() throws Exception {
        openCategory(1);
        currentPage().getView().findViewById(R.id.btnHomeLayout).performClick();
        idle();
        assertEquals(CategoryFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        assertTrue(tracked().toString().contains("go_back_home"));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheArrowsPageAndHideAtTheEnds() throws Exception {
        openCategory(1);
        currentPage();
        View left = activity.findViewById(R.id.arrowLeft);
        View right = activity.findViewById(R.id.arrowRight);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        right.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        left.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, left.getVisibility());
    }
}
