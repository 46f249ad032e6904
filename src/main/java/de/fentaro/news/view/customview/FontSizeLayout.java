/*
 * Shows an overlay of three icons that fly out from an anchor point to a row centred on the
 * screen, and steps a font scale by 10 within 80 to 120, reporting each step to a listener.
 * setActivity and setParentView must be called before showAt, because computeIconLocation reads
 * the activity's display width and the parent's height. showAt stores the anchor, hides and
 * shrinks the icons and posts showWithAnimation; a tap on the inflated container starts
 * hideWithAnimation, which sends the icons back to the anchor and sets the layout GONE. The shared
 * animating flag makes showAt and hideWithAnimation return early while either animation runs.
 */
package de.fentaro.news.view.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.fentaro.news.badensued.R;
import de.fentaro.news.ui.AnimationEndAdapter;

public class FontSizeLayout extends FrameLayout {
    /**
     * Set in each animator's start callback and cleared in its end callback.
     */
    private boolean animating = false;
    private boolean shown = false;

    private Activity activity;
    private ViewGroup parentView;

    private RelativeLayout container;
    private ImageView decreaseButton, centerButton, increaseButton;

    /**
     * Added to the vertical centre in computeIconLocation, pushing the icon row down by the status
     * bar and action bar heights.
     */
    private int statusBarHeight = 0, actionBarHeight = 0;
    private int iconSize;

    /**
     * Button taps keep this within 80 to 120 in steps of 10; setFontScale stores any value as
     * given, and updateButtonStates reads it.
     */
    int fontScale = 0;

    public FontSizeLayout(Context context) {
        this(context, null);
    }

    public FontSizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before bindClickListeners, which attaches listeners to the inflated
     * buttons.
     */
    public FontSizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        loadDimensions(context);
        bindClickListeners();
    }

    /**
     * Pins the scale to 80 to 120: 70 becomes 80, 130 becomes 120, and 100 is returned unchanged.
     */
    private int clampFontScale(int source) {
        if (source < 80) {
            return 80;
        } else if (source > 120) {
            return 120;
        }
        return source;
    }

    /**
     * Each step recomputes the enabled states before notifying, so a tap that takes the scale from
     * 110 to 120 also disables the increase button.
     */
    private void bindClickListeners() {
        container.setOnClickListener(view -> hideWithAnimation());
        decreaseButton.setOnClickListener(view -> {
            fontScale = clampFontScale(fontScale - 10);
            updateButtonStates();
            if (fontSizeListener != null) {
                fontSizeListener.onFontSizeChanged(fontScale);
            }
        });
        increaseButton.setOnClickListener(view -> {
            fontScale = clampFontScale(fontScale + 10);
            updateButtonStates();
            if (fontSizeListener != null) {
                fontSizeListener.onFontSizeChanged(fontScale);
            }
        });
    }

    private void initViews(Context context) {
        // Inflated with no parent, then added as a child of this layout; the button lookups below
        // search the inflated tree.
        container = (RelativeLayout) View.inflate(context, R.layout.layout_font_size, null);
        decreaseButton = ((ImageView) container.findViewById(R.id.fontSize_dec));
        centerButton = ((ImageView) container.findViewById(R.id.fontSize_center));
        increaseButton = ((ImageView) container.findViewById(R.id.fontSize_inc));
        addView(container);
    }

    /**
     * Returns the top-left point an icon ends at. x starts at half the screen width, and LEFT,
     * CENTER and RIGHT shift it by -1.5, -0.5 and +0.5 icon sizes, so the three sit side by side
     * around the centre. With a 1080 px width and 100 px icons, x is 390, 490 and 590; y is half
     * the parent height minus half an icon, plus both bar heights.
     */
    private int[] computeIconLocation(IconPosition position) {
        int[] location = new int[2];
        DisplayMetrics screenSize = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screenSize);

        float x = (float) screenSize.widthPixels / 2f;
        float y = (parentView.getHeight() / 2f) - (iconSize / 2f) + statusBarHeight + actionBarHeight;
        switch (position) {
            case LEFT:
                x -= iconSize + (iconSize / 2f);
                break;
            case CENTER:
                x -= (iconSize / 2f);
                break;
            case RIGHT:
                x += (iconSize / 2f);
                break;
        }

        // If either coordinate is not positive, the point stays {0, 0}.
        if (x > 0 && y > 0) {
            location[0] = (int) x;
            location[1] = (int) y;
        }
        return location;
    }

    /**
     * A button is enabled while the scale can still move its way, e.g. 80 disables only decrease.
     */
    final void updateButtonStates() {
        setDecButtonEnabled(fontScale > 80);
        setIncButtonEnabled(fontScale < 120);
    }

    private void loadDimensions(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.articles_font_size_layout_bg));
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.font_icon_size);
        actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        statusBarHeight = getStatusBarHeight(context);
    }

    /**
     * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, and the height then stays 0.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Places each icon at the anchor by offsetting it by anchor minus end point, then animates
     * translation to 0 and alpha and scale to 1. With an anchor x of 540 and a left end x of 390,
     * the decrease icon starts at translationX 150. Each animator gets its own play call with no
     * ordering, so all run together for 300 ms, and the container's alpha returns to 1 after an
     * earlier hide faded it to 0.
     */
    final void showWithAnimation() {
        int leftEndLocation[] = computeIconLocation(IconPosition.LEFT);
        decreaseButton.setTranslationX(anchorLocation[0] - leftEndLocation[0]);
        decreaseButton.setTranslationY(anchorLocation[1] - leftEndLocation[1]);

        int centerEndLocation[] = computeIconLocation(IconPosition.CENTER);
        centerButton.setTranslationX(anchorLocation[0] - centerEndLocation[0]);
        centerButton.setTranslationY(anchorLocation[1] - centerEndLocation[1]);

        int rightEndLocation[] = computeIconLocation(IconPosition.RIGHT);
        increaseButton.setTranslationX(anchorLocation[0] - rightEndLocation[0]);
        increaseButton.setTranslationY(anchorLocation[1] - rightEndLocation[1]);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(ObjectAnimator.ofFloat(container, "alpha", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "alpha", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "scaleX", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "scaleY", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "translationX", 0));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "translationY", 0));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "alpha", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "scaleX", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "scaleY", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "translationX", 0));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "translationY", 0));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "alpha", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "scaleX", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "scaleY", 1f));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "translationX", 0));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "translationY", 0));
        animatorSet.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Reverses showWithAnimation: the icons shrink, fade and move back to offsets computed the
     * same way, so the anchor from the last showAt must still be set. Only the end callback clears
     * shown and sets the layout GONE.
     */
    final void hideWithAnimation() {
        if (animating) {
            return;
        }

        int leftEndLocation[] = computeIconLocation(IconPosition.LEFT);
        int centerEndLocation[] = computeIconLocation(IconPosition.CENTER);
        int rightEndLocation[] = computeIconLocation(IconPosition.RIGHT);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(ObjectAnimator.ofFloat(container, "alpha", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "alpha", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "scaleX", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "scaleY", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "translationX", anchorLocation[0] - leftEndLocation[0]));
        animatorSet.play(ObjectAnimator.ofFloat(decreaseButton, "translationY", anchorLocation[1] - leftEndLocation[1]));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "alpha", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "scaleX", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "scaleY", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "translationX", anchorLocation[0] - centerEndLocation[0]));
        animatorSet.play(ObjectAnimator.ofFloat(centerButton, "translationY", anchorLocation[1] - centerEndLocation[1]));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "alpha", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "scaleX", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "scaleY", 0f));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "translationX", anchorLocation[0] - rightEndLocation[0]));
        animatorSet.play(ObjectAnimator.ofFloat(increaseButton, "translationY", anchorLocation[1] - rightEndLocation[1]));
        animatorSet.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                shown = false;
                setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * A disabled icon ignores taps and is tinted with the second of two fixed colour filter
     * values.
     */
    final void setDecButtonEnabled(boolean newValue) {
        decreaseButton.setEnabled(newValue);
        decreaseButton.setColorFilter(newValue ? -12434878 : -6381922);
    }

    final void setIncButtonEnabled(boolean newValue) {
        increaseButton.setEnabled(newValue);
        increaseButton.setColorFilter(newValue ? -12434878 : -6381922);
    }

    /**
     * Anchor point stored by showAt; both animations measure icon offsets from it, so it must be
     * set before hideWithAnimation runs.
     */
    private int[] anchorLocation;


    /**
     * Ignored while animating. Resets the button states from the current scale, shows the layout,
     * and makes the icons transparent and zero-sized, the start state showWithAnimation animates
     * from. post runs that animation on a later turn of the UI thread's message queue, not inside
     * this call.
     */
    public void showAt(int[] location) {
        if (animating) {
            return;
        }

        anchorLocation = location;
        updateButtonStates();
        shown = true;
        setVisibility(VISIBLE);

        decreaseButton.setAlpha(0f);
        decreaseButton.setScaleX(0f);
        decreaseButton.setScaleY(0f);

        centerButton.setAlpha(0f);
        centerButton.setScaleX(0f);
        centerButton.setScaleY(0f);

        increaseButton.setAlpha(0f);
        increaseButton.setScaleX(0f);
        increaseButton.setScaleY(0f);

        post(this::showWithAnimation);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFontScale(int fontScale) {
        this.fontScale = fontScale;
    }

    public void setOnFontSizeChangeListener(OnFontSizeChangeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    private enum IconPosition {LEFT, CENTER, RIGHT}

    /**
     * Receives the clamped scale after each decrease or increase tap.
     */
    public interface OnFontSizeChangeListener {
        void onFontSizeChanged(int newScale);
    }

    OnFontSizeChangeListener fontSizeListener;

}
