package de.fentaro.news.view.article;

import android.view.View;

/**
 * Forwards the clicked view to ArticleDetailFragment.changePlayer; instances come only from
 * create.
 */
final class ArticleDetailClickListener2600 implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailClickListener2600(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.changePlayer( view);
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailClickListener2600(fragment);
  }
}
