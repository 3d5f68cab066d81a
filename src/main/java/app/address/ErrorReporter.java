/*
 * Logs errors from Rx streams with a fixed context tag chosen by mode. The three shared instances
 * cover location fetching, the background profile updater and sync observation, and they can be
 * passed wherever a Consumer of Throwable is expected, such as doOnError.
 */
package app.address;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

public final class ErrorReporter implements Consumer {

    public static final ErrorReporter profileReporter = new ErrorReporter(1);
    public static final ErrorReporter syncReporter = new ErrorReporter(2);
    public static final ErrorReporter fetchReporter = new ErrorReporter(0);
    public final int mode;

    public ErrorReporter(int i) {
        this.mode = i;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 0 is fetchReporter and mode 1 is profileReporter; any other value, including 2,
        // falls to the sync context.
        switch (this.mode) {
            case 0:
                Throwable th = (Throwable) obj;
                // obj is cast to Throwable, so an argument that is not a Throwable fails with
                // ClassCastException before anything is logged.
                Intrinsics.checkNotNullExpressionValue(th, "it");
                Logger2.logException(th, MapsKt.mapOf(new Pair("context", "fetching updated fused provider location")));
                return;
            case 1:
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullExpressionValue(th2, "t");
                Logger2.logException(th2, MapsKt.mapOf(new Pair("context", "error invoking the background profile updater")));
                return;
            default:
                Throwable th3 = (Throwable) obj;
                Intrinsics.checkNotNullExpressionValue(th3, "t");
                Logger2.logException(th3, MapsKt.mapOf(new Pair("context", "thew error observing sync events")));
                return;
        }
    }
}
