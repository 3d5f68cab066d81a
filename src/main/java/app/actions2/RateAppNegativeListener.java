/*
 * Negative-button handler for the rate-app dialog: a click cancels the dialog and finishes the
 * RateAppActivity without starting any other activity.
 */
package app.actions2;

import android.content.DialogInterface;
import com.urbanairship.actions.RateAppActivity;

public class RateAppNegativeListener implements DialogInterface.OnClickListener {

    public final RateAppActivity activity;

    public RateAppNegativeListener(RateAppActivity rateAppActivity) {
        this.activity = rateAppActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        this.activity.finish();
    }
}
