/*
 * Hands every touch event to VideoView's onControlsTouch and returns its result, so VideoView
 * decides whether the event is consumed.
 */
package de.fentaro.news.view.customview.player;

import android.view.MotionEvent;
import android.view.View;

final class TouchControlsListenerFactory implements View.OnTouchListener
{
	private final VideoView view;

	private TouchControlsListenerFactory(VideoView view)
	{
		this.view = view;
	}

	public static View.OnTouchListener create(VideoView view)
	{
		return new TouchControlsListenerFactory(view);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return view.onControlsTouch(v, event);
	}
}
