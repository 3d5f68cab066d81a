/*
 * Handles a dialog click for a RegisterEmailFragment. Kind 0 sends the user to login through the
 * fragment's email-taken handler, and any other kind dismisses the error instead. The caller
 * supplies the kind, which is stored unchanged.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.content.DialogInterface;

public final class RegisterEmailDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RegisterEmailFragment fragment;

    public RegisterEmailDialogListener(RegisterEmailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                RegisterEmailFragment.loginFromEmailTakenError(fragment, dialog, which);
                return;
            default:
                RegisterEmailFragment.dismissErrorFromDialog(fragment, dialog, which);
        }
    }
}
