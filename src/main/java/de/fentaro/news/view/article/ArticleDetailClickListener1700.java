package de.fentaro.news.view.article;

import android.view.View;

/**
 * Forwards the clicked view to ArticleDetailFragment.showFontMenu; instances come only from
 * create.
 */
final class ArticleDetailClickListener1700 implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailClickListener1700(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.showFontMenu( view);
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailClickListener1700(fragment);
  }
}
