/*
 * Subclasses supply the title and build the message from the target fragment; the dialog only
 * shows them, with an OK button that just closes it.
 */
package app.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

// An account screen's dialog: its title, the values of its target AccountFragment and an OK button
public abstract class AccountDialog extends DialogFragment {

    abstract String title();

    abstract String message(AccountFragment account);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title())
                .setMessage(message((AccountFragment) getTargetFragment()))
                .setPositiveButton("OK", null)
                .create();
    }
}
