package de.fentaro.news.view.article;

import android.view.View;

/**
 * Toggles the full screen of ArticleDetailFragment's presenter; instances come only from
 * create.
 */
final class ArticleDetailFullScreenListener implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailFullScreenListener(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.presenter.toggleFullScreen();
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailFullScreenListener(fragment);
  }
}
