/*
 * Handles errors from a reactive stream in one of two ways, chosen by the kind given at
 * construction. Kind 0 logs the throwable with a context note about refreshing merchandized
 * category data.
 */
package app.product2;

import logging.Logger2;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer refreshErrorLogger = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer noOpConsumer = new ErrorLogConsumer(1);
    public final int kind;

    public ErrorLogConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object input) {
        switch (this.kind) {
            case 0: {
                Throwable error = (Throwable) input;
                Intrinsics.checkNotNullExpressionValue(error, "t");
                Logger2.logError(error, MapsKt.mapOf(new Pair<>("context", "error refreshing merchandized product category data")));
                return;
            }
            // Every kind other than 0, including the shared kind 1 instance, ends here and drops
            // the error without logging it.
            default: {
                Throwable error = (Throwable) input;
                return;
            }
        }
    }
}
