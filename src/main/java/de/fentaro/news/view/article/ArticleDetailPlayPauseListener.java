package de.fentaro.news.view.article;

import de.fentaro.news.view.customview.player.PlayPauseView;
import de.fentaro.news.view.customview.player.VideoView;

/**
 * Passes the play state reported by the action button to ArticleDetailFragment's presenter;
 * instances come only from create.
 */
final class ArticleDetailPlayPauseListener implements VideoView.OnActionButtonListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailPlayPauseListener(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActionButtonClick(PlayPauseView.PlayState state) {
    fragment.presenter.onPlayPauseClick(state);
  }

  public static VideoView.OnActionButtonListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailPlayPauseListener(fragment);
  }
}
