/*
 * Dialog button handler for the main activity that asks the activity's presenter to navigate back.
 * The kind code passed at construction picks a branch. Both branches, for 0 and for any other
 * value, make the same call, so neither the kind nor the button pressed changes the outcome.
 */
package app.storefront;

import android.content.DialogInterface;

import com.caltano.x99only.mobileapp.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                int i2 = MainActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.getViewModel().presenter.navigateBack();
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                int i3 = MainActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                mainActivity2.getViewModel().presenter.navigateBack();
                return;
        }
    }

    /**
     * Any int is accepted as the kind; only 0 has its own branch and every other value falls to
     * default.
     */
    public MainDialogClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }
}
