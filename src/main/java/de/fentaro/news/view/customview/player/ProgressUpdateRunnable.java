/*
 * Refreshes an article video's progress and reposts itself every second while the player plays;
 * once playback stops, the chain ends until startProgressUpdates posts it again.
 */
package de.fentaro.news.view.customview.player;

final class ProgressUpdateRunnable
	implements Runnable
{
	private final ArticleVideoView view;

	private ProgressUpdateRunnable(ArticleVideoView view)
	{
		this.view = view;
	}

	public static Runnable create(ArticleVideoView view)
	{
		return new ProgressUpdateRunnable(view);
	}

	@Override
	public void run()
	{
		if (view.seekBar != null && view.player != null && view.player.getPlayer() != null)
		{
			view.updateProgress();
			if (view.player.getPlayer().isPlaying())
			{
				view.progressHandler.postDelayed(view.progressRunnable, 1000);
			}
		}
	}
}
