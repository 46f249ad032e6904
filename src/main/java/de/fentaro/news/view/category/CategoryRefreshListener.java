/*
 * Turns a swipe-to-refresh gesture into presenter.requestUpdate on the owning fragment. Registered
 * by initSwipeRefresh, it reads the presenter field at the moment of the gesture.
 */
package de.fentaro.news.view.category;

import android.support.v4.widget.SwipeRefreshLayout;

final class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CategoryFragment fragment;

    private CategoryRefreshListener(final CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(final CategoryFragment fragment) {
        return new CategoryRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.presenter.requestUpdate();
    }
}
