package de.fentaro.news.view.main;

import android.view.View;

/**
 * Forwards view clicks to the activity's showDefaultScreen. It keeps a reference to the activity.
 */
final class ToolbarClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new ToolbarClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.showDefaultScreen();
    }
}
