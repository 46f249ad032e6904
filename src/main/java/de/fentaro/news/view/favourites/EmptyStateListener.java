/*
 * Callback for the favourites adapter that shows the grid while the adapter has items and shows
 * the empty text view once the count drops to zero.
 */
package de.fentaro.news.view.favourites;

import android.view.View;

import de.fentaro.news.ui.ActionCallback;

final class EmptyStateListener implements ActionCallback {
    private final FavouritesFragment fragment;

    private EmptyStateListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(FavouritesFragment fragment) {
        return new EmptyStateListener(fragment);
    }

    @Override
    public void onAction() {
        // The fragment's adapter must already exist, and this holds because only that adapter
        // calls this method.
        if (fragment.adapter.getCount() == 0) {
            fragment.gridView.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.gridView.setVisibility(View.VISIBLE);
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
