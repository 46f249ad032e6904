/*
 * Forwards the video view's full-screen button clicks to the activity's toggleOrientation. The
 * private constructor leaves create as the only way to obtain one, typed as the listener
 * interface.
 */
package de.fentaro.news.view.main;

import de.fentaro.news.view.customview.player.VideoView;

final class ActivityVideoListener implements VideoView.OnFullScreenButtonListener {
    private final MainActivity activity;

    private ActivityVideoListener(MainActivity activity) {
        this.activity = activity;
    }

    public static VideoView.OnFullScreenButtonListener create(MainActivity activity) {
        return new ActivityVideoListener(activity);
    }

    @Override
    public void onClick() {
        activity.toggleOrientation();
    }
}
