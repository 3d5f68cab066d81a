/*
 * When the rate-app dialog is cancelled, this listener cancels the dialog interface and finishes
 * the RateAppActivity, so dismissing the prompt also closes the activity.
 */
package app.actions2;

import android.content.DialogInterface;
import com.urbanairship.actions.RateAppActivity;

public class RateAppCancelListener implements DialogInterface.OnCancelListener {

    public final RateAppActivity activity;

    public RateAppCancelListener(RateAppActivity rateAppActivity) {
        this.activity = rateAppActivity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.cancel();
        this.activity.finish();
    }
}
