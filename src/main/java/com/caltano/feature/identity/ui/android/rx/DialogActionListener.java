/*
 * Handles a dialog button click by one of two paths fixed at construction. An InitialRouteFragment
 * target runs its skip-confirmed handler, and a Function0 target is passed to
 * RegisterUserFragment's positive-action handler along with the dialog and button.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors, to 0 or 1, and never changed afterwards.
     */
    public final int kind;
    public final Object target;

    public DialogActionListener(InitialRouteFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public DialogActionListener(Function0 target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                InitialRouteFragment.onSkipConfirmed((InitialRouteFragment) target, dialog, which);
                return;
            // Any kind other than 0 lands here, so target must be a Function0.
            default:
                RegisterUserFragment.invokePositiveAction((Function0) target, dialog, which);
                return;
        }
    }
}
