package de.fentaro.news.view.article;

import android.view.View;

/**
 * Forwards the clicked view to ArticleDetailFragment.replaceVideo; instances come only from
 * create.
 */
final class ArticleDetailClickListener2000 implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailClickListener2000(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.replaceVideo( view);
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailClickListener2000(fragment);
  }
}
