/*
 * Turns a tap on an update-interval item into that interval's minute value for the selection
 * listener, then dismisses the dialog.
 */
package de.fentaro.news.ui2;

import android.content.DialogInterface;

import de.fentaro.news.entity.UpdateIntervalMinutes;

final class UpdateIntervalClickListener implements DialogInterface.OnClickListener {
    private final UiUtils.SelectionListener listener;
    private final UpdateIntervalMinutes[] minutes;

    private UpdateIntervalClickListener(UiUtils.SelectionListener listener,
                                        UpdateIntervalMinutes[] minutes) {
        this.listener = listener;
        this.minutes = minutes;
    }

    public static DialogInterface.OnClickListener create(UiUtils.SelectionListener listener,
                                                         UpdateIntervalMinutes[] minutes) {
        return new UpdateIntervalClickListener(listener, minutes);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
            // The clicked index maps into minutes by position, so this array must have the same
            // order and length as the string array shown in the UiUtils dialog. For example,
            // tapping the second item reports minutes[1].getValue().
            listener.onSelected(minutes[i].getValue());
        }
        dialogInterface.dismiss();
    }
}
