/*
 * Shows a reorderable list of categories and acts as the view of a CategoryEditPresenter.
 * onViewCreated binds the views, creates the presenter with this fragment as its view, wires the
 * settings button and then builds the RecyclerView. The adapter receives the presenter, and the
 * drag helper receives the adapter. The lifecycle drives the presenter: reload on start,
 * updateEmptyState on resume and clearPositions on stop. The presenter calls back through
 * refreshList and setRefreshing. In the standard fragment lifecycle onViewCreated runs before
 * onStart, so the presenter exists by the time those calls are made.
 */
package de.fentaro.news.view.channel;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.fentaro.news.badensued.R;
import de.fentaro.news.category.manage.CategoryEditContract;
import de.fentaro.news.category.manage.CategoryEditPresenter;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.ui.ReorderCallback;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.customview.DividerExceptLastDecoration;

public class ChannelFragment extends NewsBaseFragment implements CategoryEditContract.CategoryEditView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.notificationDisabledHeader)
    View notificationHeader;
    @BindView(R.id.btnSettings)
    View btnSettings;
    private ChannelAdapter adapter;
    /**
     * Package-private so SettingsClickListener in this package can reach it at click time; it
     * stays null until onViewCreated assigns it.
     */
    CategoryEditPresenter presenter;
    private Unbinder unbinder;

    /**
     * The arguments bundle is empty; it only makes getArguments() return a non-null Bundle.
     */
    public static ChannelFragment newInstance() {
        Bundle args = new Bundle();

        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must run after presenter is assigned, because the adapter is built with it; ReorderCallback
     * wraps this same adapter, so drag gestures act on the list it shows.
     */
    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        DividerExceptLastDecoration decoration = new DividerExceptLastDecoration(getContext());
        recyclerView.addItemDecoration(decoration);
        adapter = new ChannelAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ReorderCallback(adapter, 1));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void refreshList() {
        // Delegates entirely to the adapter, which must already exist, so this relies on
        // setupRecyclerView having run.
        adapter.refresh();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The presenter's flag only toggles the header; GONE (not INVISIBLE) also removes its
        // space from the layout.
        if(refreshing) {
            notificationHeader.setVisibility(View.VISIBLE);
        } else {
            notificationHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDrawerTitle() {
        return getString(R.string.drawer_item_categories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channels, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; runs after super so base cleanup still sees the views, and
        // a second unbind on the same binding throws.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.updateEmptyState();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.reload();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.clearPositions();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because setupRecyclerView and the button wiring below use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        presenter = new CategoryEditPresenter(this);
        btnSettings = view.findViewById(R.id.btnSettings);
        // A click on this button calls the presenter's saveOrder through SettingsClickListener.
        btnSettings.setOnClickListener(SettingsClickListener.create(this));
        setupRecyclerView();
    }

    @Override
    public int getToolbarColor() {
        return ContextCompat.getColor(getContext(), R.color.primary);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.DRAWER;
    }
}
