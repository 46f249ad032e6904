package de.fentaro.news.view.main;

import android.view.View;

/**
 * Forwards view clicks to the activity's onActionClick. It keeps a reference to the activity.
 */
final class ActionClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private ActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new ActionClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onActionClick(v);
    }
}
