/*
 * Forwards a tap on a favourites grid cell to the fragment, which opens that article.
 */
package de.fentaro.news.view.favourites;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final FavouritesFragment fragment;

    private GridItemClickListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(FavouritesFragment fragment) {
        return new GridItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell view is passed on so that its images can serve as the shared-element
        // transition source.
        fragment.openArticle(view, position);
    }
}
