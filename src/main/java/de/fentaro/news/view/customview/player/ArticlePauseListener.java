/*
 * Forwards VideoView's pause callback to onVideoPause of the given ArticleVideoView. The private
 * constructor leaves create as the only way to build one.
 */
package de.fentaro.news.view.customview.player;

final class ArticlePauseListener implements VideoView.OnPauseListener
{
	private final ArticleVideoView view;

	private ArticlePauseListener(ArticleVideoView view)
	{
		this.view = view;
	}

	public static VideoView.OnPauseListener create(ArticleVideoView view)
	{
		return new ArticlePauseListener(view);
	}

	@Override
	public void onPause()
	{
		view.onVideoPause();
	}
}
