/*
 * Pages through the saved favourites with no loading of more articles, no header and no URL
 * tracking. The category comes from the selected article's first category id. Each selection
 * re-applies the chrome and posts the category color as a CodeEvent, and animates the pager
 * background only outside list mode.
 */
package de.fentaro.news.reader;

import android.os.Bundle;

import de.fentaro.news.entity.Category;
import de.fentaro.news.event.CodeEvent;

public class SingleArticlePresenter extends ArticlePagerPresenter {

    public SingleArticlePresenter(ArticleListContract.ArticleListView view) {
        super(view);
    }

    private void publishCategoryColor() {
        int color = this.getCategoryColor();
        if (!this.viewState.isListMode()) {
            this.view.animatePagerBackground(color);
        }
        this.eventBus.post(new CodeEvent(color));
    }

    @Override
    Category getCategory() {
        long id = this.article.getFirstCategoryId();
        return this.viewState.getCategory(id);
    }

    @Override
    public void selectArticle(int index) {
        super.selectArticle(index);
        this.view.applyChrome();
        publishCategoryColor();
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
    }

    @Override
    public void load() {
        // Sets loaded first, so favourites load only once, even if this list is empty.
        if (!this.loaded) {
            this.loaded = true;
            // Replaces the list with the one returned by the model rather than copying it.
            articles = viewState.getFavourites();
            bindPager();
            scheduleAutoAdvance();
        }
    }

    @Override
    public void bindView() {
        super.bindView();
        this.view.hideTitleBar();
    }

    @Override
    protected void bindHeader() {
    }

    @Override
    protected void subscribeStreams() {
    }

    @Override
    public void updateUrl() {
    }
}
