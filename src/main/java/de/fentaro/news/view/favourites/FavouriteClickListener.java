/*
 * Click handler for a cell's favourite button that asks the adapter to remove the article bound to
 * that cell.
 */
package de.fentaro.news.view.favourites;

import android.view.View;

import de.fentaro.news.entity.Article;

final class FavouriteClickListener implements View.OnClickListener {
    private final ArticleAdapter adapter;
    private final int position;
    private final Article article;

    private FavouriteClickListener(ArticleAdapter adapter, int position, Article article) {
        this.adapter = adapter;
        this.position = position;
        this.article = article;
    }

    public static View.OnClickListener create(ArticleAdapter adapter, int position, Article article) {
        return new FavouriteClickListener(adapter, position, article);
    }


    @Override
    public void onClick(View v) {
        // The position was captured when the cell was bound. If the list changes without a rebind,
        // it may no longer point at this article.
        adapter.removeFavourite(position, article);
    }
}
