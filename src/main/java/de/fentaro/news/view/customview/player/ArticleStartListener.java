/*
 * Reacts each time an article video reports a start. Only the first start after setup or release
 * reveals the play/pause button and stops the loading animation. Every start enables seeking,
 * refreshes progress, restarts the one-second updates and shows the controls with auto-hide.
 */
package de.fentaro.news.view.customview.player;

import android.view.View;

import de.fentaro.news.ui2.EventTracker;

final class ArticleStartListener implements VideoView.OnStartListener
{
	private final ArticleVideoView view;

	private ArticleStartListener(ArticleVideoView view)
	{
		this.view = view;
	}

	public static VideoView.OnStartListener create(ArticleVideoView view)
	{
		return new ArticleStartListener(view);
	}

	@Override
	public void onStart()
	{
		EventTracker.track(ArticleVideoView.TAG, "OnVideoStartListener.onStart()");
		if (!view.started)
		{
			view.actionView.setVisibility(View.VISIBLE);
			view.loadingView.stop();
			view.started = true;
		}
		view.seekBar.setEnabled(true);
		view.updateProgress();

		view.startProgressUpdates();

		view.showControls();
		view.setKeepScreenOn(true);
	}
}
