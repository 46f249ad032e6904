/*
 * Plays a live HLS stream with no progress row and with a live label. setContentUrl prepares the
 * player at once with play-when-ready, sets the button to PAUSE and keeps it hidden behind the
 * loading animation until the first start. The started flag gates that reveal and is cleared for
 * each new URL. Taps pause or resume the player before the action listener is told the state, and
 * a pause shows the controls without scheduling a hide.
 */
package de.fentaro.news.view.customview.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import de.fentaro.news.ui2.EventTracker;
import de.fentaro.news.view.customview.player.PlayPauseView.PlayState;

public class LiveVideoView extends VideoView
{
	private static final String TAG = LiveVideoView.class.getSimpleName();

	private boolean started;

	public LiveVideoView(Context context)
	{
		super(context);
	}

	public LiveVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LiveVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void setupViews()
	{
		setBackgroundColor(Color.BLACK);
		aspectRatioLayout.setVisibility(View.VISIBLE);
		aspectRatioLayout.setAlpha(1);
		errorView.setVisibility(View.GONE);
		controllerLayout.setVisibility(View.GONE);
		liveText.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		actionView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		actionView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventTracker.track(TAG, "actionView.onClick()");
				// Here the player is paused or started first, and the state passed to the listener
				// is read before the icon flips.
				if (actionView.isPlaying())
				{
					if (player != null && player.getPlayer() != null)
					{
						player.getPlayer().pause();
					}
				}
				else
				{
					play();
				}
				if (actionListener != null)
				{
					actionListener.onActionButtonClick(actionView.getState());
				}
				actionView.toggle();
			}
		});

		addStartListener(new OnStartListener()
		{
			@Override
			public void onStart()
			{

				EventTracker.track(TAG, "OnVideoStartListener.onStart()");
				if (!started)
				{
					actionView.setVisibility(View.VISIBLE);
					loadingView.stop();
					started = true;
				}
				showControls();
				setKeepScreenOn(true);
			}
		});

		addPauseListener(new OnPauseListener()
		{
			@Override
			public void onPause()
			{
				EventTracker.track(TAG, "OnVideoPauseListener.onPause()");
				// No hide is scheduled, so the controls stay up while paused.
				showControlsNow();
				setKeepScreenOn(false);
			}
		});
	}

	public void stop()
	{
		release();
	}

	@Override
	public void setContentUrl(String url)
	{
		// 2: HLS stream, see VideoView.getRendererBuilder()
		setSource(url, 2);
		preparePlayer(true);
		actionView.setState(PlayState.PAUSE);
		actionView.setVisibility(View.GONE);
		loadingView.start();
		started = false;
	}
}
