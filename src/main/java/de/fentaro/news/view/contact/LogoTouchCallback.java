/*
 * TouchTimeoutListener callback that calls the fragment presenter's openEmailAddress when the
 * logo's touch timeout fires. It holds only the fragment and looks up the presenter on each call.
 */
package de.fentaro.news.view.contact;

import de.fentaro.news.ui.TouchTimeoutListener;

final class LogoTouchCallback implements TouchTimeoutListener.TimeoutCallback {

    private final ContactFragment fragment;

    private LogoTouchCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    public static TouchTimeoutListener.TimeoutCallback create(ContactFragment fragment) {
        return new LogoTouchCallback(fragment);
    }

    @Override
    public void onTimeout() { fragment.presenter.openEmailAddress(); }
}
