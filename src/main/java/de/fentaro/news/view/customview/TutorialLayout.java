/*
 * A full-size overlay that paints a vertical gradient in one base colour. When shown, it fades in,
 * then nudges its icons left and back and brightens the swipe arrows. Construction leaves it
 * invisible and inflates the touch layout, which appears only once addTouchView is called. The
 * animating flag, set and cleared by the fade animators, stops show and hide from starting while a
 * fade runs. A touch-down on the overlay calls hide through its touch listener.
 */
package de.fentaro.news.view.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.fentaro.news.badensued.R;
import de.fentaro.news.ui.AnimationEndAdapter;
import de.fentaro.news.ui2.UiUtils;

public class TutorialLayout extends FrameLayout {

	private int red;
	private int green;
	private int blue;
	private ImageView swipeArrowsIcon;

	/**
	 * Top layout which gets added to this layout.
	 */
	private ViewGroup touchLayout;

	/**
	 * This is the actual layout which plays animations, while the other doesnt.
	 */
	private ViewGroup iconsLayout;

	private Paint paint;
	private boolean animating = false;

	public TutorialLayout(Context context) {
		this(context, null);
	}

	public TutorialLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TutorialLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	private void drawGradient(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Alpha runs from 240 at the top to 80 at the bottom, so the overlay is darkest at the
		// top. The shader is rebuilt on each draw, so it follows the current canvas height and
		// colour.
		Shader shader = new LinearGradient(0, 0, 0, height, Color.argb(240,
				red, green, blue), Color.argb(80, red, green, blue),
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		canvas.drawRect(0, 0, width, height, paint);
	}

	private void initViews() {
		paint = new Paint();
		// A FrameLayout skips onDraw unless told otherwise, and the gradient is drawn there.
		setWillNotDraw(false);

		// Starts transparent and gone until show or showImmediately is called.
		setAlpha(0);
		setVisibility(View.GONE);
		setGradientColor(ContextCompat.getColor(getContext(), R.color.grey_900));

		// Inflated without a parent, so it is not attached until addTouchView adds it.
		touchLayout = (ViewGroup) inflate(getContext(),
				R.layout.layout_tutorial_touch, null);
		iconsLayout = (ViewGroup) touchLayout.findViewById(R.id.iconsLayout);
		swipeArrowsIcon = (ImageView) touchLayout
				.findViewById(R.id.swipeArrowsIcon);

		initTouchListener();
	}

	private void initTouchListener() {
		setOnTouchListener(TutorialTouchListener.create(this));
	}

	/**
	 * Shows the tutorial screen with fade and swipe animation.
	 */
	public void show() {

		if (!animating) {
			setAlpha(0f);
			setVisibility(View.VISIBLE);

			swipeArrowsIcon.setAlpha(0.5f);

			final AnimatorSet set = new AnimatorSet();

			final float amountPx = UiUtils.dpToPx(48f, getResources());
			// Both targets are relative to the current translation, for example 0 to minus 48dp in
			// pixels, then back to 0.
			final float initPosX = iconsLayout.getTranslationX();

			ObjectAnimator animOutX = ObjectAnimator.ofFloat(iconsLayout,
					"translationX", initPosX - amountPx);
			ObjectAnimator animInX = ObjectAnimator.ofFloat(iconsLayout,
					"translationX", initPosX);

			// Out, then back, at 400 ms each, so the nudge takes 800 ms after the 400 ms fade-in.
			set.play(animOutX).before(animInX);

			set.setDuration(400);
			set.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
			set.addListener(new AnimationEndAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(
							swipeArrowsIcon, "alpha", 1f);
					animator.setDuration(400).start();
				}

			});

			ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha",
					0.0f, 1.0f);
			animator.setDuration(400);
			animator.addListener(new AnimationEndAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					// Cleared before the nudge starts, so show or hide may run again during the
					// nudge.
					animating = false;
					set.start();
				}

				@Override
				public void onAnimationStart(Animator animation) {
					animating = true;
				}

			});
			animator.start();

		}
	}

        /**
         * Adds the touch layout across the full width, with paddingBottom as its height in pixels,
         * centred horizontally.
         */
        public void addTouchView(int paddingBottom) {
                
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                paddingBottom);
                params.gravity = Gravity.CENTER_HORIZONTAL;

                addView(touchLayout, params);
        }
        
	public void hide() {
		// Fades out only a visible overlay that is not mid-fade. GONE is set after the fade, so
		// the view stops drawing and taking touches.
		if (getVisibility() == View.VISIBLE && !animating) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha",
					0.0f);
			animator.setDuration(400);
			animator.addListener(new AnimationEndAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					animating = false;
					setVisibility(View.GONE);
				}

				@Override
				public void onAnimationStart(Animator animation) {
					animating = true;
				}
			});
			animator.start();
		}
	}

	/**
	 * Call this method, to show the tutorial immediately.
	 */
	public void showImmediately() {
		// Skips all animation, so the animating flag is untouched and the icons keep their current
		// translation.
		swipeArrowsIcon.setAlpha(1f);
		setAlpha(1f);
		setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGradient(canvas);
	}

	/**
	 * Sets the base color for the gradient.
	 * 
	 * @param color base color
	 */
	public void setGradientColor(int color) {
		// Only the colour channels are kept, because drawGradient supplies its own alpha. The
		// change takes effect on the next draw.
		this.red = Color.red(color);
		this.green = Color.green(color);
		this.blue = Color.blue(color);
	}

}
