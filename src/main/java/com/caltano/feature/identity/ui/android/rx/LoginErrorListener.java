/*
 * Forwards a dialog click for a LoginFragment to one of two handlers, passing on the fragment,
 * dialog and button. Kind 0 goes to the biometric-setup prompt's dismiss handler, and any other
 * kind goes to the error dialog's dismiss handler.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.content.DialogInterface;

public final class LoginErrorListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LoginFragment fragment;

    public LoginErrorListener(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                LoginFragment$biometricSetupPostSignInPrompt$2.dismissBiometricSetup(fragment, dialog, which);
                return;
            default:
                LoginFragment$errorDialog$2.dismissError(fragment, dialog, which);
        }
    }
}
