/*
 * Shows the user's favourite articles in a grid. The favourites are loaded from the article DAO
 * when the view is created. If there are any, initGrid sizes the columns and wires up
 * ArticleAdapter, the empty-state callback and the item click listener. Otherwise only the empty
 * text is shown. A cell tap goes through GridItemClickListener to openArticle, which navigates to
 * the single-article pager with a shared-image transition. The column count is recomputed on
 * configuration changes from the screen and the live-stream state of MainActivity.
 */
package de.fentaro.news.view.favourites;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.article.SingleArticlePagerFragment;
import de.fentaro.news.view.main.MainActivity;

import java.util.List;

public class FavouritesFragment extends NewsBaseFragment {

    /**
     * These fields are package-private so that the listener classes in this package can reach
     * them. adapter stays null when there were no favourites at creation.
     */
    ArticleAdapter adapter;

    private List<Article> articles;

    GridView gridView;
    TextView emptyView;

    public static FavouritesFragment newInstance() {
        Bundle args = new Bundle();
        FavouritesFragment fragment = new FavouritesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    final void openArticle(View v, int position) {
        SingleArticlePagerFragment fragment = SingleArticlePagerFragment.newInstance((Article) adapter.getItem(position));
        // The two views are the clicked cell's image and placeholder, which carry the transition
        // names set by the adapter.
        FragmentNavigator.INSTANCE.navigateWithTransition(fragment, v.findViewById(R.id.imgPhoto), v.findViewById(R.id.imgPlaceholder));
    }

    private void initGrid() {
        // The host must be a MainActivity, because the column count depends on whether its live
        // stream is enabled.
        int gridSize = UiUtils.gridSize(getContext(), ((MainActivity) getActivity()).isLiveStreamEnabled());
        gridView.setNumColumns(gridSize);

        adapter = new ArticleAdapter(getContext(), articles, EmptyStateListener.create(this));

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(GridItemClickListener.create(this));
    }

    /**
     * Skipped while the fragment is detached, since the column count needs the host activity.
     */
    public void updateColumnCount() {
        if (getActivity() != null) {
            int gridSize = UiUtils.gridSize(getActivity(), ((MainActivity) getActivity()).isLiveStreamEnabled());

            gridView.setNumColumns(gridSize);
            gridView.requestLayout();
        }
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DRAWER;
    }

    @Override
    public String getDrawerTitle() {
        return getActivity().getString(R.string.drawer_item_favourites);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            int gridSize = UiUtils.gridSize(getActivity(), ((MainActivity) getActivity()).isLiveStreamEnabled());
            gridView.setNumColumns(gridSize);
            gridView.requestLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so any layout params declared on the root of the layout are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_favourites, null, false);
        gridView = (GridView) view.findViewById(R.id.favouritesDynamicGridView);
        emptyView = (TextView) view.findViewById(R.id.emptyTextView);

        // Loaded on every view creation, so favourites added elsewhere appear when the screen is
        // rebuilt.
        articles = ServiceProvider.getArticleDao(getContext()).getFavourites();

        if (articles != null && articles.size() > 0) {
            initGrid();
        } else {
            // Without favourites, the adapter and click listener are never set up, so the grid
            // stays empty until the view is created again.
            emptyView.setVisibility(View.VISIBLE);
        }

        ServiceProvider.getTracker(getContext()).trackScreen(Tracker.ScreenPath.FAVORITE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass call is what applies the toolbar and drawer chrome.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getToolbarColor() {
        return ContextCompat.getColor(getContext(), R.color.toolbar_background);
    }
}
