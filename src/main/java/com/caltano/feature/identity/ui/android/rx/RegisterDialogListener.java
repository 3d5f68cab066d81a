/*
 * Dispatches a dialog click to a registration fragment, with the kind set by the constructor used.
 * A RegisterUserFragment target runs its error dialog's button handler, and a
 * RegisterEmailFragment target dismisses the email-taken error.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.content.DialogInterface;

public final class RegisterDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public RegisterDialogListener(RegisterEmailFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public RegisterDialogListener(RegisterUserFragment target) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                RegisterUserFragment$errorDialog$2.onErrorDialogButtonClick((RegisterUserFragment) target,
                                                                            dialog,
                                                                            which);
                return;
            // Only the RegisterEmailFragment constructor sets a kind other than 0, so this cast
            // matches the stored target.
            default:
                RegisterEmailFragment.dismissEmailTakenError((RegisterEmailFragment) target, dialog, which);
        }
    }
}
