/*
 * Click listener that forwards every tap on the email text to the fragment presenter's
 * onEmailClicked, reading the presenter field at click time.
 */
package de.fentaro.news.view.contact;

import android.view.View;

final class EmailClickListener implements View.OnClickListener {
    private final ContactFragment fragment;

    private EmailClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ContactFragment fragment) {
        return new EmailClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onEmailClicked();
    }
}
