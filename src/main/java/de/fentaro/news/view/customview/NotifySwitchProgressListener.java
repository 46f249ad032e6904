package de.fentaro.news.view.customview;

import android.animation.ValueAnimator;

/**
 * Forwards each frame of the animator it is attached to, along with the animator itself, to
 * NotifySwitch.access$1000.
 */
final class NotifySwitchProgressListener implements
		ValueAnimator.AnimatorUpdateListener {

	private final NotifySwitch notifySwitch;

	/**
	 * Private constructor, use {@link #create(NotifySwitch)}.
	 */
	private NotifySwitchProgressListener(final NotifySwitch notifySwitch) {
		this.notifySwitch = notifySwitch;
	}

	public static ValueAnimator.AnimatorUpdateListener create(
			final NotifySwitch notifySwitch) {
		return new NotifySwitchProgressListener(notifySwitch);
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		NotifySwitch.access$1000(notifySwitch, animation);
	}
}
