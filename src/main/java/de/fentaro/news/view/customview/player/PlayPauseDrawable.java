package de.fentaro.news.view.customview.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The action icon of the player: two pause bars that morph into a play triangle and back. It
 * starts as "pause".
 */
public class PlayPauseDrawable extends Drawable
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path leftPath = new Path();
	private final Path rightPath = new Path();
	/**
	 * 0 shows the pause bars, 1 the play triangle.
	 */
	private float progress;
	private boolean play;

	public PlayPauseDrawable(Context context)
	{
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ContextCompat.getColor(context, android.R.color.white));
	}

	/**
	 * Animates to the other icon; the icon counts as switched once the animator starts.
	 */
	public Animator createToggleAnimator()
	{
		play = !play;
		ValueAnimator animator = ValueAnimator.ofFloat(progress, play ? 1f : 0f);
		animator.addUpdateListener(animation ->
		{
			progress = (Float) animation.getAnimatedValue();
			invalidateSelf();
		});
		return animator;
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect bounds = getBounds();
		float size = Math.min(bounds.width(), bounds.height()) * 0.4f;
		float left = bounds.exactCenterX() - size / 2f;
		float top = bounds.exactCenterY() - size / 2f;
		float barWidth = size / 3f;
		// Each half is a quad: a bar for pause, and half of the triangle for play.
		float middle = size / 2f;
		float innerLeft = lerp(barWidth, middle, progress);
		float innerRight = lerp(size - barWidth, middle, progress);
		float tipTop = lerp(0, size / 4f, progress);
		float tipBottom = lerp(size, size * 3f / 4f, progress);

		leftPath.rewind();
		leftPath.moveTo(left, top);
		leftPath.lineTo(left + innerLeft, top + tipTop);
		leftPath.lineTo(left + innerLeft, top + tipBottom);
		leftPath.lineTo(left, top + size);
		leftPath.close();

		rightPath.rewind();
		rightPath.moveTo(left + innerRight, top + lerp(0, size / 4f, progress));
		rightPath.lineTo(left + size, top + lerp(0, middle, progress));
		rightPath.lineTo(left + size, top + lerp(size, middle, progress));
		rightPath.lineTo(left + innerRight, top + lerp(size, size * 3f / 4f, progress));
		rightPath.close();

		canvas.drawPath(leftPath, paint);
		canvas.drawPath(rightPath, paint);
	}

	private static float lerp(float from, float to, float fraction)
	{
		return from + (to - from) * fraction;
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
