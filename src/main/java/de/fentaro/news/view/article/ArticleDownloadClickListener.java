/*
 * Holds the fragment for the listener's lifetime and reads its package-visible presenter field
 * only at click time, so that field must be assigned before the first click reaches onClick.
 */
package de.fentaro.news.view.article;

import android.view.View;

/**
 * Asks ArticleDownloadFragment's presenter to load again; instances come only from create.
 */
final class ArticleDownloadClickListener implements View.OnClickListener {
  private final ArticleDownloadFragment fragment;

  private ArticleDownloadClickListener(ArticleDownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.presenter.refresh();
  }

  public static View.OnClickListener create(ArticleDownloadFragment fragment) {
    return new ArticleDownloadClickListener(fragment);
  }
}
