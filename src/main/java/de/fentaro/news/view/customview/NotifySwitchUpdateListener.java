package de.fentaro.news.view.customview;

import android.animation.ValueAnimator;

/**
 * Forwards each frame of the animator it is attached to, along with the animator itself, to
 * NotifySwitch.access$2000.
 */
final class NotifySwitchUpdateListener implements
	ValueAnimator.AnimatorUpdateListener {

    private final NotifySwitch notifySwitch;

    /**
     * Private constructor, use {@link #create(NotifySwitch)}.
     */
    private NotifySwitchUpdateListener(final NotifySwitch notifySwitch) {
	this.notifySwitch = notifySwitch;
    }

    public static ValueAnimator.AnimatorUpdateListener create(final NotifySwitch notifySwitch) {
	return new NotifySwitchUpdateListener(notifySwitch);
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
	NotifySwitch.access$2000(notifySwitch, animation);
    }
}
