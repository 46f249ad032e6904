/*
 * Click listener that forwards every tap on the phone text to the fragment presenter's
 * onPhoneClicked, reading the presenter field at click time.
 */
package de.fentaro.news.view.contact;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
    private final ContactFragment fragment;

    private PhoneClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ContactFragment fragment) {
        return new PhoneClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onPhoneClicked();
    }
}
