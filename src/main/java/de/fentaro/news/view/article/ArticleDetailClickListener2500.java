package de.fentaro.news.view.article;

import android.view.View;

/**
 * Forwards the clicked view to ArticleDetailFragment.toggleFullscreen; instances come only from
 * create.
 */
final class ArticleDetailClickListener2500 implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailClickListener2500(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.toggleFullscreen( view);
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailClickListener2500(fragment);
  }
}
