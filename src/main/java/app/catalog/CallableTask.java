/*
 * Runs one of two background computations, chosen by which constructor built the task. With an
 * AppContextSource it returns a location-readiness code; with a ProfileStore it returns every
 * entry of that store's preferences. call casts target back to the type that kind records, so the
 * two fields must stay paired.
 */
package app.catalog;

import android.content.Context;
import android.location.LocationManager;

import app.address.AppContextSource;
import app.image.graphql.DateRangeFormatter;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {

    /**
     * 0 selects the ProfileStore path and 1 the AppContextSource path; each constructor sets kind
     * and target together.
     */
    public final int kind;

    public final Object target;

    @Override
    public final Object call() {
        if (this.kind != 0) {
            AppContextSource this$0 = (AppContextSource) this.target;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Context appContext = this$0.appContext;
            Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
            // 11: fine location permission missing, 12: GPS provider disabled, 0: usable
            if (!DateRangeFormatter.hasPermission(appContext, "android.permission.ACCESS_FINE_LOCATION")) {
                return 11;
            }
            Context appContext2 = this$0.appContext;
            Intrinsics.checkNotNullExpressionValue(appContext2, "appContext");
            // The permission check runs first, so a device that lacks the permission returns 11
            // even when gps is also disabled; 12 is returned only when the permission is present.
            return !((LocationManager) appContext2.getSystemService("location")).isProviderEnabled("gps") ? 12 : 0;
        } else {
            ProfileStore this$02 = (ProfileStore) this.target;
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            return this$02.prefs().getAll();
        }
    }

    public CallableTask(AppContextSource appContextSource) {
        this.kind = 1;
        this.target = appContextSource;
    }

    public CallableTask(ProfileStore profileStore) {
        this.kind = 0;
        this.target = profileStore;
    }
}
