/*
 * Shows a pager for a single article with SingleArticlePresenter. newInstance stores only the
 * article and uses its id as the transition id, so no category argument is present.
 */
package de.fentaro.news.view.article;

import android.os.Bundle;

import de.fentaro.news.entity.Article;
import de.fentaro.news.reader.ArticleListContract;
import de.fentaro.news.reader.SingleArticlePresenter;

public class SingleArticlePagerFragment extends ArticlePagerFragment implements ArticleListContract.ArticleListView {

    public static SingleArticlePagerFragment newInstance(Article article) {
        Bundle args = new Bundle();
        args.putSerializable("extra_key_article_id", article);
        args.putLong("extra_key_transition_id", article.getId());
        SingleArticlePagerFragment fragment = new SingleArticlePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected void initPresenter() {
        presenter = new SingleArticlePresenter(this);
    }
}
