/*
 * Handles the Retry action of the connection-error snackbar by asking the fragment's presenter for
 * a fresh update.
 */
package de.fentaro.news.view.category;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final CategoryFragment fragment;

    private RetryClickListener(final CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final CategoryFragment fragment) {
    	return new RetryClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the fragment is not added are ignored.
        if (fragment.isAdded()) {
            fragment.presenter.requestUpdate();
		}
    }
}
