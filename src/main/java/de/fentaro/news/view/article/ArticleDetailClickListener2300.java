package de.fentaro.news.view.article;

import android.view.View;

/**
 * Forwards the clicked view to closeFontMenu, the same target as the 2100 and 2200 listeners.
 */
final class ArticleDetailClickListener2300 implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailClickListener2300(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.closeFontMenu( view);
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailClickListener2300(fragment);
  }
}
