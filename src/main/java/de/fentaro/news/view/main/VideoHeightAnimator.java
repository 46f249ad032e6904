package de.fentaro.news.view.main;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import de.fentaro.news.view.customview.player.VideoView;

/**
 * Calls the static MainActivity.applyVideoHeight on every animation frame, with the same container
 * and video view throughout.
 */
final class VideoHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final ViewGroup container;
    private final VideoView videoView;

    private VideoHeightAnimator(ViewGroup container, VideoView videoView) {
        this.container = container;
        this.videoView = videoView;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ViewGroup container, VideoView videoView) {
        return new VideoHeightAnimator(container, videoView);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is passed along so the height can be read from its current value.
        MainActivity.applyVideoHeight(container, videoView, animation);
    }
}
