/*
 * Routes a compound button's checked change to one of two handlers, depending on which constructor
 * built the listener. A RegisterUserFragment target goes to its associate-checked handler, and a
 * tagged action target copies the new state onto its binding's toggle.
 */
package com.caltano.feature.identity.ui.android.rx;

import android.widget.CompoundButton;

import callbacks.ActionAdapter;
import callbacks.ActionBinding;
import holders.BindingHolder;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(RegisterUserFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public CheckedChangeListener(ActionAdapter.TaggedAction target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                RegisterUserFragment.onAssociateCheckedChanged((RegisterUserFragment) target, buttonView, isChecked);
                return;
            // Only the tagged-action constructor sets a kind other than 0, so these casts hold.
            default:
                ((ActionBinding) ((BindingHolder) (ActionAdapter.TaggedAction) target).binding).toggle.setChecked(isChecked);
        }
    }
}
