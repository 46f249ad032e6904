package de.fentaro.news.view.main;

import android.animation.ValueAnimator;

/**
 * expanded and height are fixed when the listener is created. Animating to a different target
 * needs a new listener.
 */
final class VideoSizeAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final MainActivity activity;
    private final boolean expanded;
    private final int height;

    private VideoSizeAnimator(MainActivity activity, boolean expanded, int height) {
        this.activity = activity;
        this.expanded = expanded;
        this.height = height;
    }

    public static ValueAnimator.AnimatorUpdateListener create(MainActivity activity, boolean expanded, int height) {
        return new VideoSizeAnimator(activity, expanded, height);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Called on every frame, with the animator passed along for its current value.
        activity.applyVideoSize(expanded, height, valueAnimator);
    }
}
