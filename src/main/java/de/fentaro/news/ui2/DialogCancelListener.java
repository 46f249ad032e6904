/*
 * Forwards a dialog cancel to the optional selection listener as onCancelled. It does not call
 * dismiss, because a cancelled dialog is already closing, unlike a negative-button click.
 */
package de.fentaro.news.ui2;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final UiUtils.SelectionListener listener;

    private DialogCancelListener(UiUtils.SelectionListener listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnCancelListener create(UiUtils.SelectionListener listener) {
        return new DialogCancelListener(listener);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
