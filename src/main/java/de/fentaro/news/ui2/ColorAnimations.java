package de.fentaro.news.ui2;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fentaro.news.ui.AnimationEndAdapter;

/**
 * Collection of color animations for the News application UI.
 */
public class ColorAnimations {
    /** Field to animate the toolbar's background color. */
    public static final Property<Toolbar, Integer> toolbarBackgroundColor =
            new Property<Toolbar, Integer>(int.class, "backgroundColor") {
                // Only a plain ColorDrawable background has a readable color. Any other
                // background, or none, reads as 0 (fully transparent), so the animation then
                // starts from transparent.
                @Override
                public Integer get(Toolbar object) {
                    final Drawable drawable = object.getBackground();
                    if (drawable instanceof ColorDrawable) {
                        return ((ColorDrawable) drawable).getColor();
                    }
                    return 0;
                }

                @Override
                public void set(Toolbar object, Integer value) {
                    object.setBackgroundColor(value);
                }
            };

    /** Field to animate the relative layout's background color. */
    public static final Property<RelativeLayout, Integer> relativeLayoutBackgroundColor =
            new Property<RelativeLayout, Integer>(int.class, "backgroundColor") {
                @Override
                public Integer get(RelativeLayout object) {
                    // This follows the toolbar rule: a background that is not a ColorDrawable
                    // starts the animation from 0.
                    final Drawable drawable = object.getBackground();
                    if (drawable instanceof ColorDrawable) {
                        return ((ColorDrawable) drawable).getColor();
                    }
                    return 0;
                }

                @Override
                public void set(RelativeLayout object, Integer value) {
                    object.setBackgroundColor(value);
                }
            };

    /** Field to animate the activity's status bar color. */
    public static final Property<Activity, Integer> statusBarColor =
            new Property<Activity, Integer>(int.class, "statusBarColor") {
                @Override
                public Integer get(Activity activity) {
                    // The window status bar color exists only from Lollipop on. Older versions
                    // read 0 and ignore set, so this property does nothing there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        return activity.getWindow().getStatusBarColor();
                    }
                    return 0;
                }

                @Override
                public void set(Activity activity, Integer value) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(value);
                    }
                }
            };

    /** Field to animate the view-pager's background color. */
    public static final Property<ViewPager, Integer> viewPagerBackgroundColor =
            new Property<ViewPager, Integer>(int.class, "backgroundColor") {
                @Override
                public Integer get(ViewPager object) {
                    // This follows the toolbar rule: a background that is not a ColorDrawable
                    // starts the animation from 0.
                    final Drawable drawable = object.getBackground();
                    if (drawable instanceof ColorDrawable) {
                        return ((ColorDrawable) drawable).getColor();
                    }
                    return 0;
                }

                @Override
                public void set(ViewPager object, Integer value) {
                    object.setBackgroundColor(value);
                }
            };

    /** Field to animate the image-view's color filter. */
    public static final Property<ImageView, Integer> imageViewColorFilter =
            new Property<ImageView, Integer>(int.class, "imageViewColorFilter") {
                @Override
                public Integer get(ImageView object) {
                    // The filter color cannot be read back from the ImageView, so the start value
                    // is the view tag. animateImageColorFilter writes that tag when an animation
                    // ends. A tag of any other type makes this cast throw ClassCastException.
                    return (Integer) object.getTag();
                }

                @Override
                public void set(ImageView object, Integer value) {
                    object.setColorFilter(value);
                }
            };

    /** Field to animate the text-view's text color. */
    public static final Property<TextView, Integer> textViewColorFilter =
            new Property<TextView, Integer>(int.class, "textViewColorFilter") {
                @Override
                public Integer get(TextView object) {
                    // This is the color for the view's current state, so the fade starts from what
                    // is on screen.
                    return object.getCurrentTextColor();
                }

                @Override
                public void set(TextView object, Integer value) {
                    object.setTextColor(value);
                }
            };

    /**
     * Animate the status bar color.
     *
     * @param activity The activity to apply to.
     * @param endValue The new color.
     */
    public static void animateStatusBarColor(Activity activity, int endValue) {
        // Below Lollipop nothing is animated, and the duration resource is never read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only an end value is given, so the start value comes from statusBarColor.get. Unlike
            // the other methods, endValue is passed through ColorResolver first.
            ObjectAnimator animator = ObjectAnimator.ofInt(
                    activity,
                    statusBarColor,
                    ColorResolver.resolve(endValue));
            animator.setDuration(
                    activity.getResources().getInteger(android.R.integer.config_longAnimTime));
            // Without ArgbEvaluator, ofInt would interpolate the packed int as one number. This
            // evaluator blends alpha, red, green and blue separately.
            animator.setEvaluator(new ArgbEvaluator());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Animate the background color of a view pager.
     *
     * @param context The context for loading the animation duration.
     * @param viewPager The view pager to apply to.
     * @param endValue The new color.
     */
    public static void animateViewPagerBackground(Context context, ViewPager viewPager, int endValue) {
        // Only the end value is passed, so the start is read through viewPagerBackgroundColor.get.
        ObjectAnimator animator = ObjectAnimator.ofInt(
                viewPager,
                viewPagerBackgroundColor,
                endValue);
        animator.setDuration(
                context.getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Animate the background color of a toolbar.
     *
     * @param context The context for loading the animation duration.
     * @param toolbar The toolbar to apply to.
     * @param endValue The new color.
     */
    public static void animateToolbarBackground(Context context, Toolbar toolbar, int endValue) {
        ObjectAnimator animator = ObjectAnimator.ofInt(
                toolbar,
                toolbarBackgroundColor,
                endValue);
        animator.setDuration(
                context.getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Animate the color filter of an image view.
     *
     * @param context The context for loading the animation duration.
     * @param view The view to apply to.
     * @param endValue The new color filter.
     */
    public static void animateImageColorFilter(Context context, ImageView view, int endValue) {
        // A null context or view makes this call do nothing.
        if (context == null || view == null) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofInt(
                view,
                imageViewColorFilter,
                endValue);
        animator.setDuration(
                context.getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The tag is written only when the animation ends. A second call during a running fade
        // therefore starts from the previous end color, not the color currently shown.
        animator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTag(endValue);
            }
        });
        animator.start();
    }

    /**
     * Animate the text color of a view.
     *
     * @param context The context for loading the animation duration.
     * @param view The view to apply to.
     * @param endValue The new text color.
     */
    public static void animateTextColor(Context context, TextView view, int endValue) {
        if (context == null || view == null) {
            return;
        }

        // The start color is read directly from the view, so the tag written below is not needed
        // for the next fade.
        ObjectAnimator animator = ObjectAnimator.ofInt(
                view,
                textViewColorFilter,
                endValue);
        animator.setDuration(
                context.getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTag(endValue);
            }
        });
        animator.start();
    }
}
