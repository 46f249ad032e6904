/*
 * Plays an on-demand article video with a per-mille seek bar and time labels. Setup keeps the
 * video invisible on a transparent background until seekTo reveals it, builds the player on first
 * use and starts playback. The listener classes share this view's state: started gates one-time UI
 * changes, ended makes the next seekTo rewind to zero, seeking suspends progress refreshes during
 * a drag, and ProgressUpdateRunnable refreshes once per second while the video plays.
 */
package de.fentaro.news.view.customview.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import de.fentaro.news.ui2.EventTracker;
import de.fentaro.news.view.customview.player.PlayPauseView.PlayState;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ArticleVideoView
	extends VideoView
{
	static final String TAG = ArticleVideoView.class.getSimpleName();

	/**
	 * Emptied before each format, since the Formatter appends to it.
	 */
	private StringBuilder formatBuilder;
	private Formatter formatter;
	Handler progressHandler;
	Runnable progressRunnable;
	boolean started;
	boolean ended;
	private boolean seeking;

	private String formattedDuration;

	public ArticleVideoView(Context context)
	{
		super(context);
	}

	public ArticleVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ArticleVideoView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	// Called by the end listener registered in setupViews().
	void onVideoEnd()
	{
		EventTracker.track(TAG, "OnVideoEndListener.onEnd()");
		// Makes the next seekTo rewind to zero before playing.
		ended = true;
		actionView.setState(PlayState.PLAY);
		stopPlayback();
	}

	private String formatTime(long timeMs)
	{
		// Splits milliseconds into a clock: 3725000 ms gives 1, 2 and 5, formatted as 1:02:05,
		// while 65000 ms has no hours and gives 01:05.
		int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(timeMs) % 60);
		int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(timeMs) % 60);
		int hours = (int) TimeUnit.MILLISECONDS.toHours(timeMs);
		formatBuilder.setLength(0);
		return hours > 0
			? formatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString()
			: formatter.format("%02d:%02d", minutes, seconds)
					.toString();
	}

	// Called by the pause listener registered in setupViews().
	void onVideoPause()
	{
		EventTracker.track(TAG, "OnVideoPauseListener.onPause()");
		stopPlayback();
	}

	final void stopPlayback()
	{
		updateProgress();
		stopProgressUpdates();
		showControlsNow();
		setKeepScreenOn(false);
	}

	final void startProgressUpdates()
	{
		// Removing first keeps a repeated start from running two refresh chains; the first refresh
		// comes after one second.
		progressHandler.removeCallbacks(progressRunnable);
		progressHandler.postDelayed(progressRunnable, 1000);
	}

	private void stopProgressUpdates()
	{
		progressHandler.removeCallbacks(progressRunnable);
	}

	private void setupSeekBar()
	{
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				if (fromUser && player != null && player
						.getPlayer() != null)
				{
					long duration = player
						.getPlayer()
						.getDuration();
					// Maps per-mille to milliseconds: progress 250 of a 200000 ms video seeks to
					// 50000 ms.
					long newPosition = duration * progress / 1000L;
					player.seekTo((int) newPosition);

					if (currentText != null)
					{
						String timeText;
						// At the very end the cached duration text is shown, so this label matches
						// the duration label exactly.
						if (progress == 1000)
						{
							timeText = formattedDuration;
						}
						else
						{
							timeText = formatTime((int) newPosition);
						}
						currentText.setText(timeText);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				updateProgress();
				// While true, updateProgress leaves the bar and labels alone, so periodic
				// refreshes don't move the thumb under the user's finger.
				seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				updateProgress();
				seeking = false;
			}
		});
	}

	/**
	 * Returns the current position, or 0 when there is no player or the user is dragging.
	 */
	final long updateProgress()
	{
		long position = 0;
		if (player != null && player.getPlayer() != null && !seeking)
		{
			position = player.getCurrentPosition();
			long duration = player.getDuration();
			if (seekBar != null)
			{
				if (duration > 0)
				{
					// Example: 30000 ms of 120000 ms sets progress 250; a duration of 0 or less
					// leaves the bar unchanged.
					long pos = 1000L * position / duration;
					seekBar.setProgress((int) pos);
				}
				int percent = player
					.getPlayer()
					.getBufferPercentage();
				seekBar.setSecondaryProgress(percent * 10);
			}
			if (durationText != null)
			{
				formattedDuration = formatTime(duration);
				durationText.setText(formattedDuration);
			}
			if (currentText != null)
			{
				currentText.setText(formatTime(position));
			}
		}
		return position;
	}

	@Override
	protected void setupViews()
	{
		// Runs from the VideoView constructor before this class's field initializers would, so
		// state is assigned here rather than in declarations.
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		progressHandler = new Handler();
		progressRunnable = ProgressUpdateRunnable.create(this);

		setBackgroundColor(Color.TRANSPARENT);
		aspectRatioLayout.setVisibility(View.VISIBLE);
		aspectRatioLayout.setAlpha(0);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		controllerLayout.setVisibility(View.GONE);
		liveText.setVisibility(View.GONE);
		actionView.setState(PlayState.PLAY);
		actionView.setVisibility(View.VISIBLE);

		started = false;
		ended = false;

		actionView.setOnClickListener(ActionClickListener.create(this));

		addStartListener(ArticleStartListener.create(this));

		addEndListener(ArticleEndListener.create(this));

		addPauseListener(ArticlePauseListener.create(this));

		setupSeekBar();
		seekBar.setEnabled(false);
	}

	/**
	 * Starts playback rather than moving an active one: it acts only in the PLAY state, and
	 * milliseconds is used only when no player exists yet.
	 */
	public void seekTo(long milliseconds)
	{
		if (aspectRatioLayout.getAlpha() == 0)
		{
			setBackgroundColor(Color.BLACK);
			aspectRatioLayout.setAlpha(1);
		}
		PlayState state = actionView.getState();
		if (state.equals(PlayState.PLAY))
		{
			if (player == null)
			{
				actionView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadingView.start();
				resumePosition = milliseconds;
			}
			else if (ended)
			{
				player.seekTo(0);
				ended = false;
			}
			play();
			// The icon goes to PAUSE, so a second call does nothing until the icon is back in
			// PLAY.
			actionView.toggle();
		}
	}

	public void pausePlayback()
	{
		if (player != null && player.getPlayer() != null)
		{
			player.getPlayer()
					.pause();
			loadingView.stop();
		}
	}

	@Override
	public void release()
	{
		started = false;
		super.release();
	}

	public void reset()
	{
		playing = false;
		setControlsVisible(false, true);
		actionView.setState(PlayState.PLAY);
		actionView.setVisibility(VISIBLE);
		actionView.setAlpha(1);
		setBackgroundColor(Color.TRANSPARENT);
		aspectRatioLayout.setAlpha(0);
	}

	public long getCurrentTimeInMillis()
	{
		return player != null ? player.getCurrentPosition()
			: 0;
	}

	/**
	 * Only records the source; the player is built later, when seekTo calls play.
	 */
	@Override
	public void setContentUrl(String url)
	{
		// 3: progressive stream, see VideoView.getRendererBuilder()
		setSource(url, 3);
	}
}
