package de.fentaro.news.view.main;

import android.view.View;

/**
 * Forwards view clicks to the activity's onVideoClick. It keeps a reference to the activity.
 */
final class VideoClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private VideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new VideoClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onVideoClick(v);
    }
}
