/*
 * Base for the article and live video views: it inflates the player layout, builds an
 * ExoPlayerWrapper for the source, shows video on a TextureView and turns player state changes
 * into start, pause and end callbacks. Subclasses set up their UI in setupViews, which the
 * constructor calls after inflating and wiring listeners. They record a source with setSource,
 * whose type picks the renderer when preparePlayer creates the player. releasePlayer saves the
 * position in resumePosition, and the next player seeks there. Controls fade in and out, and
 * showControls schedules a hide three seconds later.
 */
package de.fentaro.news.view.customview.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;

import de.fentaro.news.ui.AnimationEndAdapter;
import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.ContentType;
import de.fentaro.news.ui2.NetworkStatus;
import de.fentaro.news.ui2.EventTracker;
import de.fentaro.news.view.customview.loading.LoadingView;
import de.fentaro.news.view.customview.player.PlayPauseView.PlayState;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoView
	extends FrameLayout
		implements TextureView.SurfaceTextureListener, AudioCapabilitiesReceiver.Listener,
		ExoPlayerWrapper.Listener
{

	public interface OnActionButtonListener
	{
		void onActionButtonClick(PlayState state);
	}

	public interface OnErrorListener
	{
		void onError();
	}

	public interface OnFullScreenButtonListener
	{
		void onClick();
	}

	private static final String TAG = VideoView.class.getSimpleName();

	/**
	 * Single listeners set by the owner; each is checked for null before use.
	 */
	protected OnActionButtonListener actionListener;
	protected OnErrorListener errorListener;
	protected OnFullScreenButtonListener fullScreenListener;

	protected ViewGroup layout;

	protected AspectRatioFrameLayout aspectRatioLayout;
	protected TextureView textureView;
	protected TextView errorView;
	protected LoadingView loadingView;

	protected ViewGroup controllerLayout;
	protected PlayPauseView actionView;

	protected ViewGroup progressLayout;
	protected TextView currentText;
	protected TextView durationText;
	protected SeekBar seekBar;
	protected TextView liveText;
	protected ImageView fullScreenButton;

	protected ExoPlayerWrapper player;

	/**
	 * True only while the player reports READY with play-when-ready; onStateChanged uses a change
	 * away from it to fire pause listeners.
	 */
	protected boolean playing = false;
	protected boolean error = false;

	/**
	 * Set when a new player is built, so preparePlayer calls prepare once on it.
	 */
	protected boolean needsPrepare;

	/**
	 * Position in milliseconds handed to the next player; saved by releasePlayer and also set by
	 * ArticleVideoView.
	 */
	protected long resumePosition;

	protected Uri contentUri;
	/**
	 * 2 for HLS and 3 for progressive; any other value makes getRendererBuilder throw.
	 */
	protected int contentType;

	protected AudioCapabilitiesReceiver audioCapsReceiver;

	protected AnimatorSet controlsAnimator;

	protected Handler handler;
	protected Runnable hideRunnable;

	/**
	 * Called in insertion order by onStateChanged; subclasses add theirs in setupViews.
	 */
	protected List<OnStartListener> startListeners = new ArrayList<OnStartListener>();
	protected List<OnPauseListener> pauseListeners = new ArrayList<OnPauseListener>();
	protected List<OnEndListener> endListeners = new ArrayList<OnEndListener>();

	protected Orientation orientation;

	/**
	 * Keeps the audio receiver from being registered or unregistered twice.
	 */
	private boolean receiverRegistered = false;

	public VideoView(Context context)
	{
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// setupViews runs last because it uses the inflated views and listeners; it also runs
		// before any subclass field initializers.
		initViews(context);
		setupListeners(context);

		setupViews();
	}

	private void initViews(Context context)
	{
		// Inflated without a parent, then added below at match-parent size.
		layout = (ViewGroup) View.inflate(context, R.layout.layout_video_player, null);

		aspectRatioLayout = (AspectRatioFrameLayout) layout.findViewById(R.id.aspectRatioLayout);
		textureView = (TextureView) layout.findViewById(R.id.textureView);
		errorView = (TextView) layout.findViewById(R.id.playerErrorTextView);
		loadingView = (LoadingView) layout.findViewById(R.id.playerLoadingView);

		controllerLayout = (ViewGroup) layout.findViewById(R.id.controllerLayout);
		actionView = (PlayPauseView) layout.findViewById(R.id.controllerAction);

		progressLayout = (ViewGroup) layout.findViewById(R.id.controllerProgressLayout);
		currentText = (TextView) layout.findViewById(R.id.controllerCurrentText);
		durationText = (TextView) layout.findViewById(R.id.controllerDurationText);
		seekBar = (SeekBar) layout.findViewById(R.id.controllerSeekBar);
		liveText = (TextView) layout.findViewById(R.id.controllerLiveText);

		fullScreenButton = (ImageView) layout.findViewById(R.id.controllerFullScreen);

		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// Run by the delayed hide task: hides the controls while the video is playing.
	void hideControlsIfPlaying()
	{
		// A paused or buffering player keeps its controls.
		if (player != null && player.getPlayer() != null && player.getPlayer().isPlaying()
				&& player.getPlaybackState() == ExoPlayer.STATE_READY)
		{
			hideControls();
		}
	}

	/**
	 * Forwards the full-screen tap to the owner's listener, if one is set.
	 */
	void onFullScreenButtonClick(View view)
	{
		if (fullScreenListener != null)
		{
			fullScreenListener.onClick();
		}
	}

	// Shows the controls when the playing video is touched; the touch is not consumed.
	boolean onControlsTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN && player != null && player.getPlayer() != null
				&& player.getPlayer().isPlaying())
		{
			showControls();
		}
		return false;
	}

	private void setupListeners(Context context)
	{
		textureView.setSurfaceTextureListener(this);

		aspectRatioLayout.setAspectRatio(1.78f); // 16:9

		audioCapsReceiver = new AudioCapabilitiesReceiver(context, this);

		handler = new Handler();
		// One shared task, so scheduleHideControls can remove a pending hide and post it again.
		hideRunnable = HideControlsTaskFactory.create(this);

		setOnTouchListener(TouchControlsListenerFactory.create(this));

		orientation = Orientation.PORTRAIT;
		fullScreenButton.setOnClickListener(FullScreenClickListenerFactory.create(this));
	}

	private ExoPlayerWrapper.RendererBuilder getRendererBuilder()
	{
		String userAgent = Util.getUserAgent(getContext(), "org.example.reader");
		ExoPlayerWrapper.RendererBuilder rB;
		// The source type from setSource picks the renderer, so setSource must have run with 2 or
		// 3 before the first preparePlayer.
		switch (contentType)
		{
			case 2: // HLS stream
				rB = new HlsRendererBuilder(getContext(), userAgent, contentUri.toString());
				break;
			case 3: // progressive stream
				rB = new ExtractorRendererBuilder(getContext(), userAgent, contentUri);
				break;
			default:
				throw new IllegalStateException("Unsupported type: " + contentType);
		}
		return rB;
	}

	protected abstract void setupViews();

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
			float pixelWidthHeightRatio)
	{
		EventTracker.track(TAG, String.format("onVideoSizeChanged(%s, %s, %s, %s)",
			width, height, unappliedRotationDegrees, pixelWidthHeightRatio));
	}

	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities)
	{
		EventTracker.track(TAG, String.format("onAudioCapabilitiesChanged(%s)", audioCapabilities.toString()));
		// Rebuilds an existing player; the position carries over through resumePosition.
		if (player != null)
		{
			resetPlayer();
		}
	}

	public void addEndListener(OnEndListener listener)
	{
		endListeners.add(listener);
	}

	public void addPauseListener(OnPauseListener listener)
	{
		pauseListeners.add(listener);
	}

	public void addStartListener(OnStartListener listener)
	{
		startListeners.add(listener);
	}

	@Override
	public void onError(Exception e)
	{
		e.printStackTrace();
		// Sets the flag read by hasError; nothing here clears it.
		error = true;
		// Only the no-connection case notifies errorListener; other errors only show the generic
		// message.
		if (!NetworkStatus.getInstance(getContext()).isAllowed(ContentType.VIDEO))
		{
			setErrorMessage(getResources().getString(R.string.error_no_internet_connection));
			if (errorListener != null)
			{
				errorListener.onError();
			}
		}
		else
		{
			setErrorMessage(getResources().getString(R.string.video_unknown_error));
		}
	}

	protected void setSource(String url, int type)
	{
		// Only records the source and shows the view; no player is built here.
		this.setVisibility(View.VISIBLE);
		contentUri = Uri.parse(url);
		contentType = type;
	}

	protected void preparePlayer(boolean playWhenReady)
	{
		// The audio receiver is registered once and stays registered until release.
		if (!receiverRegistered)
		{
			audioCapsReceiver.register();
			receiverRegistered = true;
		}
		if (player == null)
		{
			player = new ExoPlayerWrapper(getRendererBuilder());
			player.addListener(this);
			// A new player starts at the saved position, which is 0 for a first playback.
			player.seekTo(resumePosition);
			needsPrepare = true;
		}
		if (needsPrepare)
		{
			player.prepare();
			needsPrepare = false;
		}
		// If the texture isn't ready yet, onSurfaceTextureAvailable attaches it later.
		if (player.getSurface() == null)
		{
			if (textureView.isAvailable())
			{
				player.setSurface(new Surface(textureView.getSurfaceTexture()));
			}
		}
		player.setPlayWhenReady(playWhenReady);
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState)
	{
		String text = "unknown";
		switch (playbackState)
		{
			case ExoPlayer.STATE_IDLE:
				text = "idle";
				break;
			case ExoPlayer.STATE_PREPARING:
				text = "preparing";
				break;
			case ExoPlayer.STATE_BUFFERING:
				text = "buffering";
				break;
			case ExoPlayer.STATE_READY:
				if (playWhenReady)
				{
					// Fires on every READY report with play-when-ready, including returns from
					// buffering, not only the first.
					for (OnStartListener l : startListeners)
					{
						l.onStart();
					}
				}
				text = "ready";
				break;
			case ExoPlayer.STATE_ENDED:
				for (OnEndListener l : endListeners)
				{
					l.onEnd();
				}
				text = "ended";
				break;
		}

		// Pause listeners fire on any exit from the playing state: from playing, a BUFFERING or an
		// ENDED report both count, and at ENDED they run after the end listeners.
		if (playing && !(playWhenReady && playbackState == ExoPlayer.STATE_READY))
		{
			for (OnPauseListener l : pauseListeners)
			{
				l.onPause();
			}
		}
		// Example: play-when-ready true with BUFFERING gives false, so a later READY both fires
		// the start listeners and sets this back to true.
		playing = playWhenReady && playbackState == ExoPlayer.STATE_READY;

		EventTracker.track(TAG, String.format("onStateChanged(play: %s, state: %s)", playWhenReady, text));
	}

	protected void setControlsVisible(boolean visible, boolean controllerOnly)
	{
		// A cancelled AnimatorSet still calls onAnimationEnd, so a cancelled fade-out may set
		// GONE; the VISIBLE set below, after the cancel, overrides it.
		if (controlsAnimator != null && controlsAnimator.isRunning())
		{
			controlsAnimator.cancel();
		}

		if (visible)
		{
			controllerLayout.setVisibility(View.VISIBLE);
			if (!controllerOnly)
			{
				actionView.setVisibility(View.VISIBLE);
			}
		}

		controlsAnimator = new AnimatorSet();
		// With controllerOnly the play button's alpha and visibility are left as they are.
		if (controllerOnly)
		{
			controlsAnimator.play(ObjectAnimator.ofFloat(
				controllerLayout, "alpha", visible
				? 1
					: 0));
		}
		else
		{
			controlsAnimator.playTogether(
				ObjectAnimator.ofFloat(
					controllerLayout, "alpha", visible
					? 1
						: 0),
				ObjectAnimator.ofFloat(
					actionView, "alpha", visible
					? 1
						: 0));
		}
		controlsAnimator.setDuration(300);

		controlsAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Views go GONE only after a fade-out finishes, so the fade itself stays visible.
				if (!visible)
				{
					controllerLayout.setVisibility(View.GONE);
					if (!controllerOnly)
					{
						actionView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		controlsAnimator.start();
	}

	public void release()
	{
		if (receiverRegistered)
		{
			audioCapsReceiver.unregister();
			receiverRegistered = false;
		}
		// Saves the position before dropping the player, so a later play resumes there.
		releasePlayer();
	}

	/**
	 * Undoes the layout of setErrorMessage: the video area and controls come back and the message
	 * is hidden.
	 */
	public void showLoading()
	{
		setBackgroundColor(Color.TRANSPARENT);
		aspectRatioLayout.setVisibility(View.VISIBLE);
		controllerLayout.setVisibility(View.VISIBLE);
		actionView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		errorView.clearComposingText();
	}

	public void play()
	{
		// Without a player, one is built and set to play when ready; otherwise the existing one is
		// started directly.
		if (player == null)
		{
			preparePlayer(true);
		}
		else
		{
			player.getPlayer().start();
		}
	}

	protected void updateFullScreenIcon()
	{
		if (orientation.equals(Orientation.LANDSCAPE))
		{
			fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit_24dp);
		}
		else
		{
			fullScreenButton.setImageResource(R.drawable.ic_fullscreen_24dp);
		}
	}

	public boolean hasError()
	{
		return error;
	}

	protected void releasePlayer()
	{
		if (player != null)
		{
			// Read before release so the next player can seek to it.
			resumePosition = player.getCurrentPosition();
			player.release();
			player = null;
		}
	}

	protected void resetPlayer()
	{
		if (player != null)
		{
			// Both flags are read before the rebuild because the old player is gone afterwards.
			boolean playWhenReady = player.getPlayWhenReady();
			boolean hasStarted = player.hasStarted();
			releasePlayer();
			preparePlayer(hasStarted);
			// Order matters: preparePlayer sets play-when-ready from whether playback had started,
			// then the saved play-when-ready value is restored on top.
			player.restorePlayWhenReady(playWhenReady);
		}
	}

	public void hide()
	{
		// Disabled at once; the view goes GONE only after the 300 ms fade.
		setEnabled(false);
		ObjectAnimator oa = ObjectAnimator.ofFloat(this, "alpha", 0.0f);
		oa.setDuration(300);
		oa.addListener(new AnimationEndAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				setVisibility(View.GONE);
			}
		});
		oa.start();
	}

	protected void showControls()
	{
		showControlsNow();
		// Every call pushes the hide back to three seconds from now.
		scheduleHideControls();
	}

	protected void scheduleHideControls()
	{
		handler.removeCallbacks(hideRunnable);
		// The hide runs three seconds later and does nothing unless the video is still playing and
		// ready.
		handler.postDelayed(hideRunnable, 3000);
	}

	protected void showControlsNow()
	{
		setControlsVisible(true, false);
	}

	protected void hideControls()
	{
		setControlsVisible(false, false);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
	{
		// Attaches only when no surface is set yet, covering players built before the texture
		// existed.
		if (player != null && player.getSurface() == null)
		{
			player.setSurface(new Surface(surfaceTexture));
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		if (player != null)
		{
			// Detaches the player before the texture goes away; returning true lets the
			// TextureView release the SurfaceTexture.
			player.blockingClearSurface();
		}
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{
	}

	public abstract void setContentUrl(String url);

	public void setErrorMessage(String message)
	{
		setBackgroundColor(Color.BLACK);
		aspectRatioLayout.setVisibility(View.GONE);
		controllerLayout.setVisibility(View.GONE);
		actionView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorView.setText(message);
	}

	public void setOnActionButtonListener(OnActionButtonListener listener)
	{
		this.actionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener)
	{
		this.errorListener = listener;
	}

	public void setOnFullScreenButtonListener(OnFullScreenButtonListener listener)
	{
		this.fullScreenListener = listener;
	}

	public void setOrientation(Orientation orientation)
	{
		this.orientation = orientation;
		updateFullScreenIcon();
	}

	public void setVideoHeight(int height)
	{
		aspectRatioLayout.getLayoutParams().height = height;
	}

	public interface OnPauseListener
	{
		void onPause();
	}

	public interface OnStartListener
	{
		void onStart();
	}

	public interface OnEndListener
	{
		void onEnd();
	}

	public enum Orientation
	{
		LANDSCAPE, PORTRAIT;
	}
}
