/*
 * The presenter is read from the fragment on each click rather than stored, so whichever presenter
 * the fragment holds when the click happens receives the call; create hands the listener out as a
 * plain View.OnClickListener.
 */
package de.fentaro.news.view.article;

import android.view.View;

/**
 * Resets the playback of ArticleDetailFragment's presenter; instances come only from create.
 */
final class ArticleDetailResetPlaybackListener implements View.OnClickListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailResetPlaybackListener(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.presenter.resetPlayback();
  }

  public static View.OnClickListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailResetPlaybackListener(fragment);
  }
}
