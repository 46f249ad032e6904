/*
 * Wraps Android's MediaPlayer behind an ExoPlayer-style interface made of integer playback states,
 * a playWhenReady flag and Listener callbacks. prepare lets the RendererBuilder set the data
 * source and then prepares asynchronously. MediaPlayer callbacks then move playbackState through
 * PREPARING, READY, BUFFERING and ENDED and notify the listeners. A play request or a seek made
 * before the player is ready is stored and applied in onPrepared. PlayerControl gives a
 * MediaController the same state and sends its start and pause through setPlayWhenReady.
 */
package de.fentaro.news.view.customview.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player behind VideoView. It reports ExoPlayer's playback states and plays through the
 * platform's MediaPlayer, which its RendererBuilder points at the stream.
 */
public class ExoPlayerWrapper
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener
{

	/**
	 * Sets the stream the player plays.
	 */
	public interface RendererBuilder
	{
		void buildRenderers(MediaPlayer mediaPlayer) throws IOException;
	}

	public interface Listener
	{
		void onStateChanged(boolean playWhenReady, int playbackState);

		void onError(Exception e);

		void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
				float pixelWidthHeightRatio);
	}

	private final RendererBuilder rendererBuilder;
	/**
	 * A copy-on-write list, so a listener can be added while another listener is being notified
	 * without breaking the loop.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final PlayerControl playerControl = new PlayerControl();
	private int playbackState = ExoPlayer.STATE_IDLE;
	private boolean playWhenReady;
	/**
	 * Set the first time start is called on a ready player and never reset.
	 */
	private boolean started;
	/**
	 * Holds the latest seek target. It is applied in onPrepared when it is above 0, and it is
	 * returned as the position until the player is ready.
	 */
	private long pendingPosition;
	private int bufferPercentage;
	private Surface surface;

	public ExoPlayerWrapper(RendererBuilder rendererBuilder)
	{
		this.rendererBuilder = rendererBuilder;
		// The wrapper receives every MediaPlayer callback itself. Each one becomes a state change,
		// an error report or a size event for the listeners.
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
	}

	public void addListener(Listener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Opens the stream. Errors reach the listeners, as every later playback error does.
	 */
	public void prepare()
	{
		try
		{
			// The data source has to be set before prepareAsync. A failure here skips both later
			// steps and leaves the state at IDLE through reportError.
			rendererBuilder.buildRenderers(mediaPlayer);
			setPlaybackState(ExoPlayer.STATE_PREPARING);
			mediaPlayer.prepareAsync();
		}
		catch (IOException | RuntimeException e)
		{
			reportError(e);
		}
	}

	public Surface getSurface()
	{
		return surface;
	}

	public void setSurface(Surface surface)
	{
		this.surface = surface;
		mediaPlayer.setSurface(surface);
	}

	public void blockingClearSurface()
	{
		setSurface(null);
	}

	public void setPlayWhenReady(boolean playWhenReady)
	{
		this.playWhenReady = playWhenReady;
		// Before READY only the flag is stored. onPrepared calls this method again so the stored
		// choice takes effect.
		if (isPrepared())
		{
			if (playWhenReady)
			{
				mediaPlayer.start();
				started = true;
			}
			else if (mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
			}
		}
		notifyState();
	}

	public boolean getPlayWhenReady()
	{
		return playWhenReady;
	}

	public void restorePlayWhenReady(boolean playWhenReady)
	{
		setPlayWhenReady(playWhenReady);
	}

	/**
	 * True once playback has started, so a rebuilt player knows to play at once.
	 */
	public boolean hasStarted()
	{
		return started;
	}

	public int getPlaybackState()
	{
		return playbackState;
	}

	/**
	 * Before the stream is ready the position is kept and applied once it is. A seek after the
	 * end makes the stream ready again, as ExoPlayer's does.
	 */
	public void seekTo(long positionMs)
	{
		pendingPosition = positionMs;
		if (isPrepared())
		{
			// The int cast limits positions to about 24.8 days of milliseconds. Setting ENDED back
			// to READY here does not notify the listeners.
			mediaPlayer.seekTo((int) positionMs);
			if (playbackState == ExoPlayer.STATE_ENDED)
			{
				playbackState = ExoPlayer.STATE_READY;
			}
		}
	}

	public long getCurrentPosition()
	{
		return isPrepared() ? mediaPlayer.getCurrentPosition() : pendingPosition;
	}

	/**
	 * -1 while the duration is unknown, as for a live stream that is not ready.
	 */
	public long getDuration()
	{
		return isPrepared() ? mediaPlayer.getDuration() : -1;
	}

	/**
	 * Like ExoPlayer's release, this tells the listeners nothing.
	 */
	public void release()
	{
		// The MediaPlayer is final and created once, so after release this wrapper cannot prepare
		// again. A new wrapper is needed.
		mediaPlayer.release();
		surface = null;
		playbackState = ExoPlayer.STATE_IDLE;
	}

	public MediaController.MediaPlayerControl getPlayer()
	{
		return playerControl;
	}

	private boolean isPrepared()
	{
		// IDLE and PREPARING count as not prepared. Any query that touches the MediaPlayer checks
		// this first.
		return playbackState == ExoPlayer.STATE_READY || playbackState == ExoPlayer.STATE_BUFFERING
				|| playbackState == ExoPlayer.STATE_ENDED;
	}

	private void setPlaybackState(int playbackState)
	{
		this.playbackState = playbackState;
		notifyState();
	}

	private void notifyState()
	{
		for (Listener listener : listeners)
		{
			listener.onStateChanged(playWhenReady, playbackState);
		}
	}

	private void reportError(Exception e)
	{
		// The state goes back to IDLE without an onStateChanged call. Listeners learn of the
		// failure only through onError.
		playbackState = ExoPlayer.STATE_IDLE;
		for (Listener listener : listeners)
		{
			listener.onError(e);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// The state is set without a notification. The setPlayWhenReady call below then sends a
		// single READY notification after the pending seek has been applied.
		playbackState = ExoPlayer.STATE_READY;
		if (pendingPosition > 0)
		{
			mediaPlayer.seekTo((int) pendingPosition);
		}
		setPlayWhenReady(playWhenReady);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		setPlaybackState(ExoPlayer.STATE_ENDED);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion, and the state stays IDLE instead of ENDED.
		reportError(new IOException("MediaPlayer error " + what + ", " + extra));
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
		{
			setPlaybackState(ExoPlayer.STATE_BUFFERING);
		}
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
		{
			setPlaybackState(ExoPlayer.STATE_READY);
		}
		// Buffering start and end are turned into BUFFERING and READY. All other info codes are
		// ignored and reported as not handled.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		bufferPercentage = percent;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		for (Listener listener : listeners)
		{
			// MediaPlayer gives neither rotation nor pixel aspect ratio, so no rotation and square
			// pixels are passed on.
			listener.onVideoSizeChanged(width, height, 0, 1f);
		}
	}

	/**
	 * The media controls of the player: starting and pausing go through playWhenReady.
	 */
	private class PlayerControl implements MediaController.MediaPlayerControl
	{
		@Override
		public void start()
		{
			setPlayWhenReady(true);
		}

		@Override
		public void pause()
		{
			setPlayWhenReady(false);
		}

		@Override
		public int getDuration()
		{
			// An unknown duration of -1 keeps its value through the cast.
			return (int) ExoPlayerWrapper.this.getDuration();
		}

		@Override
		public int getCurrentPosition()
		{
			return (int) ExoPlayerWrapper.this.getCurrentPosition();
		}

		@Override
		public void seekTo(int pos)
		{
			ExoPlayerWrapper.this.seekTo(pos);
		}

		@Override
		public boolean isPlaying()
		{
			return isPrepared() && mediaPlayer.isPlaying();
		}

		@Override
		public int getBufferPercentage()
		{
			return bufferPercentage;
		}

		@Override
		public boolean canPause()
		{
			return true;
		}

		@Override
		public boolean canSeekBackward()
		{
			return true;
		}

		@Override
		public boolean canSeekForward()
		{
			return true;
		}

		@Override
		public int getAudioSessionId()
		{
			return mediaPlayer.getAudioSessionId();
		}
	}
}
