/*
 * Shows the home grid of categories and acts as the passive view for CategoryListPresenter, which
 * it creates once the layout is bound and then drives through the CategoryListView callbacks. The
 * lifecycle hooks forward to the presenter: onStart subscribes and starts loading, and onStop
 * releases it. Small listener classes in this package route swipe-to-refresh, retry and item
 * clicks back to the presenter field. The RecyclerView scroll position is captured in
 * onDestroyView and reapplied once on the next updateList, so it survives the view being rebuilt.
 */
package de.fentaro.news.view.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.fentaro.news.badensued.R;
import de.fentaro.news.category.list.CategoryListContract;
import de.fentaro.news.category.list.CategoryListPresenter;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.receiver.BackgroundReceiver;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.ui.ReorderCallback;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.article.CategoryArticlePagerFragment;
import de.fentaro.news.view.customview.GridSpacingDecoration;
import de.fentaro.news.view.customview.loading.LoadingView;
import de.fentaro.news.view.main.MainActivity;

import java.util.List;

/**
 * Home screen showing categories in a grid. The presenter drives it through the CategoryListView callbacks
 * below.
 */
public class CategoryFragment extends NewsBaseFragment implements CategoryListContract.CategoryListView {
    /**
     * Layout manager state saved when the view is destroyed; it stays non-null only until the next
     * updateList applies it.
     */
    private Parcelable scrollState = null;
    /**
     * Built in initList; setListMode, setCategories, updateList and onResume all dereference it,
     * so they need initList to have run first.
     */
    private CategoryAdapter adapter;
    private Unbinder unbinder;

    @BindView(R.id.categoriesRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    LoadingView progressBar;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyTextView)
    TextView emptyTextView;

    /**
     * Snackbar currently shown for a connection error, or null when none is showing.
     */
    private Snackbar errorSnackbar;

    /**
     * Kept so setColumnCount can pass the new column count to the reorder handling.
     */
    private ReorderCallback touchCallback;

    /**
     * Kept so setColumnCount can give the spacing the new span count.
     */
    private GridSpacingDecoration itemDecoration;

    /**
     * Package-private so the listener classes in this package can call it; a new presenter is
     * created in each onViewCreated.
     */
    CategoryListPresenter presenter;

    /**
     * Attaches an empty arguments bundle.
     */
    public static CategoryFragment newInstance() {
        Bundle arguments = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        // Pulling down calls presenter.requestUpdate through CategoryRefreshListener.
        swipeRefreshLayout.setOnRefreshListener(CategoryRefreshListener.create(this));
    }

    @Override
    public void initList(final int columnCount) {
        adapter = new CategoryAdapter(getContext(), presenter);
        adapter.setListMode(ServiceProvider.getAppSettings(getContext()).getListMode());
        adapter.setOnCategoryClickListener(CategoryItemClickListener.create(this));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        recyclerView.setAdapter(adapter);
        itemDecoration = new GridSpacingDecoration(UiUtils.dpToPx(1.0f, getResources()), columnCount);
        recyclerView.addItemDecoration(itemDecoration);

        touchCallback = new ReorderCallback(adapter, columnCount);
        // ItemTouchHelper hooks itself into the list, so no reference to it is kept.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView);
    }

    @Override
    public String getDrawerTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void showCategory(Category category, CategoryListMode listMode, View v) {
        CategoryArticlePagerFragment fragment = CategoryArticlePagerFragment.newInstance(category, category.getFirstArticle());

        if (listMode.equals(CategoryListMode.MODERN)) {
            FragmentNavigator.INSTANCE.navigateWithTransition(fragment,
                    v.findViewById(R.id.imgPhoto),
                    v.findViewById(R.id.imgPlaceholder),
                    v.findViewById(R.id.tvTitle),
                    v.findViewById(R.id.tvCategory),
                    v.findViewById(R.id.shadow));

        } else if (listMode.equals(CategoryListMode.CLASSIC)) {
            FragmentNavigator.INSTANCE.navigateWithTransition(fragment,
                    v.findViewById(R.id.imgPhoto),
                    v.findViewById(R.id.imgPlaceholder));

        }
    }

    @Override
    public void setListMode(CategoryListMode mode) {
        adapter.setListMode(mode);

    }

    @Override
    public void sendBackgroundAction(String action) {
        Intent updateIntent = new Intent(getContext(), BackgroundReceiver.class);
        updateIntent.setAction(action);
        getContext().sendBroadcast(updateIntent);
    }

    @Override
    public void setCategories(List<Category> categories) {
        adapter.setCategories(categories);
    }

    @Override
    public void showEmptyView() {
        emptyTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setColumnCount(int numberOfColumns) {
        itemDecoration.setSpanCount(numberOfColumns);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
        touchCallback.setDragLevel(numberOfColumns);
    }

    @Override
    public void hideEmptyView() {
        emptyTextView.setVisibility(View.GONE);
    }

    @Override
    public void showConnectionError() {
        errorSnackbar = Snackbar.make(swipeRefreshLayout, R.string.categories_cant_connect, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.WHITE)
                .setAction(R.string.retry, RetryClickListener.create(this));
        errorSnackbar.show();
    }

    @Override
    public void hideConnectionError() {
        // Does nothing when no error is showing, and clearing the field turns repeated calls into
        // no-ops.
        if (errorSnackbar != null) {
            errorSnackbar.dismiss();
            errorSnackbar = null;
        }
    }

    @Override
    public void showProgress() {
        progressBar.fadeIn();
    }

    @Override
    public void hideProgress() {
        progressBar.fadeOut();
    }

    @Override
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void lockNavigation() {
        final MainActivity activity = ((MainActivity) getActivity());
        activity.setNavigationLocked(true);
    }

    @Override
    public void unlockNavigation() {
        final MainActivity activity = ((MainActivity) getActivity());
        activity.setNavigationLocked(false);
    }

    @Override
    public void disableRefresh() {
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void updateList() {
        adapter.notifyDataSetChanged();
        if (scrollState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
            scrollState = null;
        }
        adapter.refreshItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    public void reload() {
        presenter.updateListMode();
    }

    @Override
    public void onDestroyView() {
        // Saved before unbind, because unbind nulls recyclerView.
        scrollState = recyclerView.getLayoutManager().onSaveInstanceState();

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the items each time the fragment comes back to the foreground; adapter must
        // already exist from initList.
        adapter.refreshItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions are set up before loading starts, and onStop releases them before the base
        // class stops.
        presenter.subscribeAll();
        presenter.startLoading();
    }

    @Override
    public void onStop() {
        presenter.release();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because the presenter's callbacks touch the bound fields. Binding
        // also has to come before the presenter is created and asked to refresh the view.
        unbinder = ButterKnife.bind(this, view);
        presenter = new CategoryListPresenter(this);
        presenter.refreshView();
        presenter.openHome();
    }

    @Override
    public int getToolbarColor() {
        return ContextCompat.getColor(getContext(), R.color.toolbar_background);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.HOME;
    }

}
