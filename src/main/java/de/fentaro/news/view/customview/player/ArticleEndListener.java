/*
 * Forwards VideoView's end-of-playback callback to onVideoEnd of the given ArticleVideoView. The
 * only way to get an instance is through create.
 */
package de.fentaro.news.view.customview.player;

final class ArticleEndListener implements VideoView.OnEndListener
{
	private final ArticleVideoView view;

	private ArticleEndListener(ArticleVideoView view)
	{
		this.view = view;
	}

	public static VideoView.OnEndListener create(ArticleVideoView view)
	{
		return new ArticleEndListener(view);
	}

	@Override
	public void onEnd()
	{
		view.onVideoEnd();
	}
}
