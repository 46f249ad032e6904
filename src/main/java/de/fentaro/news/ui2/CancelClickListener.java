/*
 * Handles the negative-button click of the update-interval dialog built in UiUtils. It tells the
 * optional selection listener about the cancel and then dismisses the dialog.
 */
package de.fentaro.news.ui2;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final UiUtils.SelectionListener listener;

    private CancelClickListener(UiUtils.SelectionListener listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(UiUtils.SelectionListener listener) {
        return new CancelClickListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
            listener.onCancelled();
        }
        // Dismissal runs even when the listener is null, so this button always closes the dialog.
        dialogInterface.dismiss();
    }
}
