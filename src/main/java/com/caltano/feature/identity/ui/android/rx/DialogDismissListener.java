/*
 * Provides shared, stateless dialog click handlers chosen by a kind number. Kind 0 forwards to
 * InitialRouteFragment's skip-dismissed handler, 1 only initializes StoreDetailsFragment's class,
 * 2 dismisses the dialog, and 3 initializes MainActivity's class and then dismisses. The four
 * constants cover these kinds, so callers can reuse them instead of building new listeners.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.content.DialogInterface;

import com.caltano.x99only.mobileapp.main.MainActivity;

import storedirectory.search.StoreDetailsFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener ROUTE_CLICK = new DialogDismissListener(0);
    public static final DialogDismissListener OPEN_SETTINGS = new DialogDismissListener(1);
    public static final DialogDismissListener DISMISS = new DialogDismissListener(2);
    public static final DialogDismissListener DISMISS_MAIN = new DialogDismissListener(3);

    public final int kind;

    /**
     * Any kind above 3 or below 0 takes the default branch and behaves like DISMISS_MAIN.
     */
    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                InitialRouteFragment.onSkipDismissed(dialog, which);
                return;
            case 1:
                {
                    // reading the field only triggers the class's static initialization
                    int marker = StoreDetailsFragment.classInit;
                    return;
                }
            case 2:
                dialog.dismiss();
                return;
            default:
                {
                    // reading the field only triggers the class's static initialization
                    int marker = MainActivity.classInit;
                    dialog.dismiss();
                    return;
                }
        }
    }
}
