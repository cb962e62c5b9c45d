/*
 * Shows a titled dialog with a fixed thank-you layout and a single OK button.
 */
package zalvitra.android.nowsms.ccode.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import zalvitra.android.nowsms.R;

/**
 * Thanks the user for a purchase the store has just completed.
 */
public class ThanksDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.thanks_dialog_title)
                .setView(View.inflate(getActivity(), R.layout.thanks_dialog, null))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
