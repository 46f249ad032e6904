/*
 * Draws an animated play/pause icon over a background shape and tracks which one it shows. The
 * playing flag starts true and flips on each animated toggle. getState maps true to PAUSE and
 * false to PLAY, and setState jumps there with a zero-length toggle only when the requested state
 * differs.
 */
package de.fentaro.news.view.customview.player;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import de.fentaro.news.badensued.R;

public class PlayPauseView
	extends FrameLayout
{
	private final PlayPauseDrawable icon;

	private boolean playing;

	private AnimatorSet animator;

	public enum PlayState
	{
		PLAY, PAUSE;
	}

	public PlayPauseView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		// FrameLayout skips onDraw by default; this lets the icon drawn there appear.
		setWillNotDraw(false);

		setBackgroundResource(R.drawable.shape_ic_play_bg);

		icon = new PlayPauseDrawable(context);
		// With this callback and verifyDrawable, the drawable's invalidations redraw this view
		// during the animation.
		icon.setCallback(this);

		playing = true;
	}

	private void animateToggle(final long duration)
	{
		// Cancelling keeps two toggle animations from running on the same icon.
		if (animator != null)
		{
			animator.cancel();
		}

		animator = new AnimatorSet();
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(duration);

		animator.play(icon.createToggleAnimator());

		animator.start();

		playing = !playing;
	}

	public void toggle()
	{
		animateToggle(200);
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public PlayState getState()
	{
		return playing ? PlayState.PAUSE
			: PlayState.PLAY;
	}

	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		icon.draw(canvas);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		icon.setBounds(0, 0, w, h);
	}

	public void setState(PlayState state)
	{
		if (state.equals(PlayState.PLAY) && playing)
		{
			animateToggle(0);
		}
		else if (state.equals(PlayState.PAUSE) && !playing)
		{
			animateToggle(0);
		}
	}

	@Override
	protected boolean verifyDrawable(final Drawable who)
	{
		return (who == icon) || super.verifyDrawable(who);
	}
}
