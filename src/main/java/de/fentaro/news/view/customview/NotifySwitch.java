/*
 * Draws a toggle as a rounded rectangle in one Paint colour, with a centred text label across it
 * and a thumb image that slides between translation 0 and trackLength. State comes first from
 * styled attributes and later from setters; each setter writes a field and calls refreshViews,
 * which applies the whole state at once with no animation. setActiveWithAnimation instead flips
 * the state and animates the label, track colour and thumb, using the animating flag to refuse a
 * second toggle until the first ends.
 */
package de.fentaro.news.view.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import de.fentaro.news.badensued.R;
import de.fentaro.news.ui.AnimationEndAdapter;
import de.fentaro.news.ui2.UiUtils;

public class NotifySwitch extends FrameLayout {
	/**
	 * Pixel sizes cached in static fields: -1 means not yet computed, and the first instance fills
	 * them from its resources for every later instance.
	 */
	private static int thumbSize = -1;
	private static int trackLength = -1;

	private CharSequence activeText = "on";
	private int activeBackgroundColor = 0xFF444444;
	private int activeTextColor = 0xFFFFFFFF;

	private CharSequence inactiveText = "off";
	private int inactiveBackgroundColor = 0xFF999999;
	private int inactiveTextColor = 0xFFFFFFFF;

	private int thumbnailColor = 0xFFFFFFFF;

	private AppCompatTextView labelView;
	AppCompatImageView thumbView;

	private boolean switchable = true;
	private boolean active = false;

	/**
	 * Holds the track colour drawn in onDraw; refreshViews sets it and createColorAnimator
	 * animates it.
	 */
	Paint paint = null;
    private boolean animating = false;

    public NotifySwitch(Context context) {
		this(context, null);
	}

	public NotifySwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: attributes must be read before initPaint picks the colour from active,
	 * initLabel and initThumb use the sizes set in initPaint, and refreshViews needs the label,
	 * thumb and paint to exist.
	 */
	public NotifySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr);
		initPaint(context);
		initLabel(context);
		initThumb(context);
		refreshViews();
	}

    /**
     * Starts from the thumb's current translation, so the slide begins wherever the thumb now
     * sits.
     */
    private ValueAnimator createThumbAnimator(float endX) {
        ValueAnimator thumbAnimator = ValueAnimator.ofFloat(thumbView.getTranslationX(), endX);
        thumbAnimator.addUpdateListener(animation -> thumbView.setTranslationX((Float) animation.getAnimatedValue()));
        return thumbAnimator;
    }

    private ValueAnimator createColorAnimator(int endColor) {
        // ArgbEvaluator interpolates each colour channel separately instead of the packed int.
        // invalidate is needed on every frame because the colour only shows through onDraw.
        ValueAnimator colorAnimator = ValueAnimator.ofInt(paint.getColor(), endColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(animation -> {
            paint.setColor((Integer) animation.getAnimatedValue());
            invalidate();
        });
        return colorAnimator;
    }

	private void initPaint(Context context) {
		if (thumbSize < 0) {
			thumbSize = UiUtils.dpToPx(18f, context.getResources());
		}
		if (trackLength < 0) {
			trackLength = UiUtils.dpToPx(28f, context.getResources());
		}

		// A FrameLayout skips onDraw by default; without this the track would not be drawn.
		setWillNotDraw(false);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(active ? activeBackgroundColor : inactiveBackgroundColor);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray = null;
		try {
			// Values are read by position in R.styleable.NotifySwitch; a missing text keeps the
			// field's default, and missing colours fall back to the same values as the field
			// initialisers.
			typedArray = context.getTheme().obtainStyledAttributes(attrs,
                    de.fentaro.news.badensued.R.styleable.NotifySwitch, defStyleAttr, 0);

			CharSequence activeText = typedArray.getText(2);
			if (activeText != null) {
				this.activeText = activeText;
			}
			CharSequence inactiveText = typedArray.getText(5);
			if (inactiveText != null) {
				this.inactiveText = inactiveText;
			}

			activeBackgroundColor = typedArray.getColor(1, 0xFF444444);
			inactiveBackgroundColor = typedArray.getColor(4, 0xFF999999);

			activeTextColor = typedArray.getColor(3, 0xFFFFFFFF);
			inactiveTextColor = typedArray.getColor(6, 0xFFFFFFFF);

			thumbnailColor = typedArray.getColor(8, 0xFFFFFFFF);

			// Absent attributes leave the switch switchable and inactive.
			switchable = typedArray.getBoolean(7, true);
			active = typedArray.getBoolean(0, false);
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
	}

	private void initLabel(Context context) {
		labelView = new AppCompatTextView(context);
		labelView.setGravity(Gravity.CENTER);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		int margin = UiUtils.dpToPx(1f, context.getResources());
		// The label spans the track plus one thumb width and is one thumb high. The thumb has the
		// same 1 dp margin, so both start at the same top-left corner.
		LayoutParams params = new LayoutParams(trackLength + thumbSize, thumbSize);
		params.setMargins(margin, margin, margin, margin);

		addView(labelView, params);
	}

	private void initThumb(Context context) {
        thumbView = new AppCompatImageView(context);
        thumbView.setImageResource(R.drawable.shape_rounded_bg);

		int margin = UiUtils.dpToPx(1f, context.getResources());
		LayoutParams params = new LayoutParams(thumbSize, thumbSize);
		params.setMargins(margin, margin, margin, margin);
		addView(thumbView, params);
	}

	/**
	 * When active, the thumb sits at trackLength and the label is padded on the right by one thumb
	 * width, so the text centres in the space the thumb leaves free; when inactive, the thumb is
	 * at 0 and the padding is on the left. A non-switchable view hides the thumb and drops the
	 * padding, so the text centres across the full width.
	 */
	private void refreshViews() {
        thumbView.setColorFilter(thumbnailColor, PorterDuff.Mode.SRC_IN);

		if (active) {
			labelView.setText(activeText);
			labelView.setTextColor(activeTextColor);

			paint.setColor(activeBackgroundColor);

			thumbView.setTranslationX(trackLength);
		} else {
			labelView.setText(inactiveText);
			labelView.setTextColor(inactiveTextColor);

			paint.setColor(inactiveBackgroundColor);

			thumbView.setTranslationX(0);
		}

		if (switchable) {
			if (active) {
				labelView.setPadding(0, 0, thumbSize, 0);
			} else {
				labelView.setPadding(thumbSize, 0, 0, 0);
			}
			thumbView.setVisibility(View.VISIBLE);
		} else {
			labelView.setPadding(0, 0, 0, 0);
			thumbView.setVisibility(View.GONE);
		}

		// Redraws the track, since the paint colour change is only seen through onDraw.
		invalidate();
	}

    /**
     * Fades the label out and, once it is invisible, swaps text, colour and padding to match
     * active, which setActiveWithAnimation has already flipped before starting.
     */
    private ObjectAnimator createLabelFadeAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(labelView, "alpha", 0f);
        animator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (active) {
                    labelView.setText(activeText);
                    labelView.setTextColor(activeTextColor);
                    labelView.setPadding(0, 0, thumbSize, 0);
                } else {
                    labelView.setText(inactiveText);
                    labelView.setTextColor(inactiveTextColor);
                    labelView.setPadding(thumbSize, 0, 0, 0);
                }
            }
        });
        return animator;
    }

	public boolean isSwitchable() {
		return switchable;
	}

	public int getActiveBackgroundColor() {
		return activeBackgroundColor;
	}

	public CharSequence getActiveText() {
		return activeText;
	}

	public int getActiveTextColor() {
		return activeTextColor;
	}

	public int getInactiveBackgroundColor() {
		return inactiveBackgroundColor;
	}

	public CharSequence getInactiveText() {
		return inactiveText;
	}

	public int getInactiveTextColor() {
		return inactiveTextColor;
	}

	public int getThumbnailColor() {
		return thumbnailColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is converted from dp on every draw; the rectangle fills the view inside its
		// padding.
		final int radius = UiUtils.dpToPx(2f, getResources());
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		RectF background = new RectF(left, top, right, bottom);
		canvas.drawRoundRect(background, radius, radius, paint);
	}

	public void setActive(boolean active) {
		this.active = active;
		refreshViews();
	}

	public void setActiveBackgroundColor(int activeBackgroundColor) {
		this.activeBackgroundColor = activeBackgroundColor;
		refreshViews();
	}

	public void setActiveText(CharSequence activeText) {
		this.activeText = activeText;
		refreshViews();
	}

	public void setActiveTextColor(int activeTextColor) {
		this.activeTextColor = activeTextColor;
		refreshViews();
	}

	/**
	 * Returns at once while an animation runs or if the state would not change, and a
	 * non-switchable view switches without animation. active is set before the animators are
	 * built, so their end values and the fade-out listener see the new state. The chain runs the
	 * label fade-out first, then the colour and thumb animators together, then the label fade-in;
	 * setDuration gives each child 100 ms, so a toggle takes about 300 ms.
	 */
	public void setActiveWithAnimation(boolean active) {
        if (animating || active == this.active) {
            return;
        }
		if (!switchable) {
			setActive(active);
		} else {
            animating = true;
            this.active = active;

            int endColor = this.active ? activeBackgroundColor : inactiveBackgroundColor;
            float endX = this.active ? trackLength : 0;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(createColorAnimator(endColor))
                    .with(createThumbAnimator(endX))
                    .before(ObjectAnimator.ofFloat(labelView, "alpha", 1f))
                    .after(createLabelFadeAnimator());
            animatorSet.setDuration(100);
            animatorSet.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The next animated toggle can only start once this has run.
                    animating = false;
                }
            });
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
		}
	}

	public void setInactiveBackgroundColor(int inactiveBackgroundColor) {
		this.inactiveBackgroundColor = inactiveBackgroundColor;
		refreshViews();
	}

	public void setInactiveText(CharSequence inactiveText) {
		this.inactiveText = inactiveText;
		refreshViews();
	}

	public void setInactiveTextColor(int inactiveTextColor) {
		this.inactiveTextColor = inactiveTextColor;
		refreshViews();
	}

	public void setSwitchable(boolean switchable) {
		this.switchable = switchable;
		refreshViews();
	}

	public void setThumbnailColor(int thumbnailColor) {
		this.thumbnailColor = thumbnailColor;
		refreshViews();
	}

}
