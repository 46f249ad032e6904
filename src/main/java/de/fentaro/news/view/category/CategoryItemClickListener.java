/*
 * Forwards a tap on a category cell to the fragment's presenter as openCategory, passing the
 * tapped view along. It holds only the fragment and reads its presenter at click time, so it
 * always uses the fragment's current presenter.
 */
package de.fentaro.news.view.category;

import android.view.View;

import de.fentaro.news.entity.Category;

final class CategoryItemClickListener implements CategoryAdapter.OnCategoryClickListener {
    private final CategoryFragment fragment;

    private CategoryItemClickListener(final CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public static CategoryAdapter.OnCategoryClickListener create(final CategoryFragment fragment) {
        return new CategoryItemClickListener(fragment);
    }

    @Override
    public void onItemClick(View v, Category category) {
        this.fragment.presenter.openCategory(category, v);
    }

}
