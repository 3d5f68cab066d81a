/*
 * Forwards a dialog click for a LoginFragment, passing the fragment, dialog and button index along
 * unchanged. Kind 0 confirms biometric setup through the post-sign-in prompt's handler, and every
 * other kind confirms skipping through LoginFragment's own handler.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.content.DialogInterface;

public final class LoginPromptListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LoginFragment fragment;

    public LoginPromptListener(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                LoginFragment$biometricSetupPostSignInPrompt$2.confirmBiometricSetup(fragment, dialog, which);
                return;
            default:
                LoginFragment.confirmSkip(fragment, dialog, which);
                return;
        }
    }
}
