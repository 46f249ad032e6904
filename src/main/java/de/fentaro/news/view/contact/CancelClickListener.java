/*
 * Shared dialog button listener that only cancels the dialog it was pressed in; it keeps no
 * fields, so a single instance serves every caller.
 */
package de.fentaro.news.view.contact;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private static final CancelClickListener INSTANCE = new CancelClickListener();
    private CancelClickListener() {
    }

    public static  DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
