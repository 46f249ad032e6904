package de.fentaro.news.view.article;

import android.view.View;

/**
 * Resets the playback of ArticleDetailFragment's presenter; instances come only from create.
 */
final class ArticleDetailClickListener2400 implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailClickListener2400(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.presenter.resetPlayback();
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailClickListener2400(fragment);
  }
}
