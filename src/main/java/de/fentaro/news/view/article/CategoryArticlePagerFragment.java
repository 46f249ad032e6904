/*
 * Pages through the articles of one category, opening at a given article, with CategoryPresenter
 * as the presenter. Both the category and the article travel as serializable arguments, and the
 * transition id is the category's id rather than the article's.
 */
package de.fentaro.news.view.article;

import android.animation.ObjectAnimator;
import android.os.Bundle;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.reader.ArticleListContract;
import de.fentaro.news.reader.CategoryPresenter;

public class CategoryArticlePagerFragment extends ArticlePagerFragment implements
        ArticleListContract.ArticleListView {

    public static CategoryArticlePagerFragment newInstance(Category category, Article article) {
        Bundle args = new Bundle();
        args.putSerializable("extra_key_category_id", category);
        args.putSerializable("extra_key_article_id", article);
        args.putLong("extra_key_transition_id", category.getId());
        CategoryArticlePagerFragment fragment = new CategoryArticlePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onPrimary() {
        // Fades the category label to fully transparent over half the configured transition
        // duration; integer division means 301 gives 150 milliseconds.
        ObjectAnimator.ofFloat(tvCategory, "alpha", 0)
                .setDuration(getResources().getInteger(R.integer.fragment_transition_duration) / 2)
                .start();
    }

    @Override protected void initPresenter() {
        presenter = new CategoryPresenter(this);
    }
}
