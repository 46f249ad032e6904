package de.fentaro.news.view.main;

import android.view.View;

/**
 * Forwards view clicks to the activity's onSecondaryClick. It keeps a reference to the activity.
 */
final class SecondaryClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private SecondaryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new SecondaryClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSecondaryClick(v);
    }
}
