/*
 * Click listener that forwards every tap on the web text to the fragment presenter's
 * onHomepageClicked, reading the presenter field at click time.
 */
package de.fentaro.news.view.contact;

import android.view.View;

final class WebClickListener implements View.OnClickListener {
    private final ContactFragment fragment;

    private WebClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ContactFragment fragment) {
        return new WebClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onHomepageClicked();
    }
}
