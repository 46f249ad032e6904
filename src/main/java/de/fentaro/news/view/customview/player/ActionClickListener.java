/*
 * Handles taps on an article video's play/pause button: the button state read at the tap goes to
 * the action listener, and a state other than PLAY pauses the player and flips the icon.
 */
package de.fentaro.news.view.customview.player;

import android.view.View;

import de.fentaro.news.ui2.EventTracker;
import de.fentaro.news.view.customview.player.PlayPauseView.PlayState;

final class ActionClickListener
	implements View.OnClickListener
{
	private final ArticleVideoView view;

	private ActionClickListener(ArticleVideoView view)
	{
		this.view = view;
	}

	public static View.OnClickListener create(ArticleVideoView view)
	{
		return new ActionClickListener(view);
	}

	@Override
	public void onClick(View v)
	{
		EventTracker.track(ArticleVideoView.TAG, "actionView.onClick()");
		PlayState state = view.actionView.getState();
		if (view.actionListener != null)
		{
			view.actionListener.onActionButtonClick(state);
		}
		// In the PLAY state this listener only reports the tap and starts nothing itself.
		if (!state.equals(PlayState.PLAY) && view.player != null
				&& view.player.getPlayer() != null)
		{
			view.player.getPlayer().pause();
			view.actionView.toggle();
		}
	}
}
