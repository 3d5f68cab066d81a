/*
 * Provides shared dialog click handlers chosen by kind. Kind 0 passes the click to LoginFragment's
 * dismiss-dialog handler, 1 only initializes StoreSearchFragment's class, and every other kind
 * only initializes MainActivity's class.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.content.DialogInterface;

import com.caltano.x99only.mobileapp.main.MainActivity;

import storedirectory.search.StoreSearchFragment;

public final class LoginDialogListener implements DialogInterface.OnClickListener {
    public static final LoginDialogListener ROUTE_CLICK = new LoginDialogListener(0);
    public static final LoginDialogListener OPEN_SETTINGS = new LoginDialogListener(1);
    /**
     * Kind 2 has no case of its own, so DISMISS runs the default branch, which leaves the dialog
     * untouched here.
     */
    public static final LoginDialogListener DISMISS = new LoginDialogListener(2);
    public final int kind;

    public LoginDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                LoginFragment.dismissDialog(dialog, which);
                return;
            case 1:
                {
                    // reading the field only triggers the class's static initialization
                    int marker = StoreSearchFragment.classInit;
                    return;
                }
            // Reached by kind 2 and by any value other than 0 or 1; like case 1, it does not touch
            // the dialog.
            default:
                {
                    // reading the field only triggers the class's static initialization
                    int marker = MainActivity.classInit;
                    return;
                }
        }
    }
}
