/*
 * A Runnable that calls refreshContentFragment on the given activity when run, keeping a strong
 * reference to that activity.
 */
package de.fentaro.news.view.main;

final class ActivityUpdateTask implements Runnable {
    private final MainActivity activity;

    private ActivityUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new ActivityUpdateTask(activity);
    }

    @Override
    public void run() {
        activity.refreshContentFragment();
    }
}
