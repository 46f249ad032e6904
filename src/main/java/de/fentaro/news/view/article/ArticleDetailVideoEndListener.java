package de.fentaro.news.view.article;

import de.fentaro.news.view.customview.player.VideoView;

/**
 * Registered as a full-screen button listener; its onClick toggles the presenter's full screen and receives no
 * view.
 */
final class ArticleDetailVideoEndListener implements VideoView.OnFullScreenButtonListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailVideoEndListener(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    fragment.presenter.togglePlayPause();
  }

  public static VideoView.OnFullScreenButtonListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailVideoEndListener(fragment);
  }
}
