/*
 * Handler for the dialog's neutral button that cancels the dialog and then asks the fragment's
 * presenter to refreshHomepage.
 */
package de.fentaro.news.view.contact;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {

    private final ContactFragment fragment;

    private ResetClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    public static  DialogInterface.OnClickListener create(ContactFragment fragment) {
        return new ResetClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling first closes the dialog before the presenter call runs.
        dialog.cancel();
        fragment.presenter.refreshHomepage();
    }
}
