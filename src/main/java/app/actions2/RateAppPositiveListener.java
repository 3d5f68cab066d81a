/*
 * Positive-button handler for the rate-app dialog. A click starts, from the RateAppActivity, the
 * intent returned by nf.d_2.r for the stored context and UAirship fields, then cancels the dialog
 * and finishes the activity.
 */
package app.actions2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import com.urbanairship.UAirship;
import com.urbanairship.actions.RateAppActivity;

public class RateAppPositiveListener implements DialogInterface.OnClickListener {

    public final RateAppActivity activity;
    public final Context context;

    public RateAppPositiveListener(RateAppActivity rateAppActivity, Context context) {
        this.activity = rateAppActivity;
        this.context = context;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            UAirship airship = UAirship.m();
            this.activity.startActivity(nf.d_2.r(this.context, airship.i(), airship.e));
        } catch (ActivityNotFoundException e) {
            com.urbanairship.a_2.e(e, "No web browser available to handle request to open the store link.");
        }
        dialogInterface.cancel();
        this.activity.finish();
    }
}
