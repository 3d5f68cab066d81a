/*
 * Logs a Throwable handed to it as an RxJava error Consumer, tagging the log entry with a fixed
 * "context" message. The message depends on which of the three shared instances receives the
 * error. The instances hold no state besides kind, so each one can be reused on any number of
 * streams.
 */
package app.loyalty;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class MerchandisingErrorHandler implements Consumer {
    public static final MerchandisingErrorHandler REWARD_DETAILS = new MerchandisingErrorHandler(0);
    public static final MerchandisingErrorHandler FILTER = new MerchandisingErrorHandler(1);
    public static final MerchandisingErrorHandler DATA_STORE = new MerchandisingErrorHandler(2);
    /**
     * Selects the context message: 0 is reward details, 1 is filter, and any other value falls
     * through to the data store message.
     */
    public final int kind;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            // The cast throws ClassCastException for non-Throwable input, and the null check that
            // follows throws before anything is logged.
            Throwable it = (Throwable) obj;
            Intrinsics.checkExpressionValueIsNotNull(it, "t");
            Logger2.logException(it, MapsKt.mapOf(new Pair("context", "attempting to show reward details")));
        } else if (i == 1) {
            Throwable it2 = (Throwable) obj;
            Intrinsics.checkExpressionValueIsNotNull(it2, "t");
            Logger2.logException(it2, MapsKt.mapOf(new Pair("context", "error showing filter in MerchandizedProductCategory")));
        } else {
            Throwable it3 = (Throwable) obj;
            Intrinsics.checkExpressionValueIsNotNull(it3, "t");
            Logger2.logException(it3, MapsKt.mapOf(new Pair("context", "retrieving MerchandizedProductDataStore")));
        }
    }

    public MerchandisingErrorHandler(int i) {
        this.kind = i;
    }
}
