/*
 * Handler for the dialog's positive button that cancels the dialog and passes the current text of
 * its EditText to the presenter's onEmailChanged.
 */
package de.fentaro.news.view.contact;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveUrlClickListener implements DialogInterface.OnClickListener {
    private final ContactFragment fragment;
    private final EditText text;

    private SaveUrlClickListener(ContactFragment fragment, EditText text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static  DialogInterface.OnClickListener create(ContactFragment fragment, EditText text) {
        return new SaveUrlClickListener(fragment, text);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The text is read when the button is pressed, so edits made in the dialog are included;
        // an empty field passes an empty string.
        fragment.presenter.onEmailChanged(text.getText().toString());
    }
}
