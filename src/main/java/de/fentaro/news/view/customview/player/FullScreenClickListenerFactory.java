/*
 * Passes each click, together with the clicked view, to onFullScreenButtonClick of the given
 * VideoView. create is the only way to get one.
 */
package de.fentaro.news.view.customview.player;

import android.view.View;

final class FullScreenClickListenerFactory implements View.OnClickListener
{
	private final VideoView view;

	private FullScreenClickListenerFactory(VideoView view)
	{
		this.view = view;
	}

	public static View.OnClickListener create(VideoView view)
	{
		return new FullScreenClickListenerFactory(view);
	}

	@Override
	public void onClick(View v)
	{
		view.onFullScreenButtonClick(v);
	}
}
