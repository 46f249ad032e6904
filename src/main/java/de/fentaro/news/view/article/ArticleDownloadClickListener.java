package de.fentaro.news.view.article;

import android.view.View;

/**
 * Forwards the clicked view to ArticleDownloadFragment.download; instances come only from create.
 */
final class ArticleDownloadClickListener implements View.OnClickListener {
  private final ArticleDownloadFragment fragment;

  private ArticleDownloadClickListener(ArticleDownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.download( view);
  }

  public static View.OnClickListener create(ArticleDownloadFragment fragment) {
    return new ArticleDownloadClickListener(fragment);
  }
}
