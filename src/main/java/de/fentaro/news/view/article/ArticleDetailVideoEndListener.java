/*
 * Forwards the video player's full screen button callback to ArticleDetailFragment's onVideoEnd,
 * holding the fragment for the listener's lifetime. The private constructor leaves create as the
 * only way to build one.
 */
package de.fentaro.news.view.article;

import de.fentaro.news.view.customview.player.VideoView;

final class ArticleDetailVideoEndListener implements VideoView.OnFullScreenButtonListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailVideoEndListener(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    fragment.onVideoEnd();
  }

  public static VideoView.OnFullScreenButtonListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailVideoEndListener(fragment);
  }
}
