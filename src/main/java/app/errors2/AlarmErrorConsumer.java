/*
 * RxJava error consumer that logs a Throwable through Logger2, tagged with a map holding the key
 * context set to alarmContext, but only when the matching predicate returns true for it. Errors
 * the predicate rejects are dropped without logging. The mode field picks a switch branch, yet
 * both branches run identical steps.
 */
package app.errors2;

import logging.Logger2;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmErrorConsumer implements Consumer {
    public final int mode;
    public final Function1 matching;
    public final String alarmContext;

    public AlarmErrorConsumer(Function1 matching, String alarmContext, int mode) {
        this.mode = mode;
        this.matching = matching;
        this.alarmContext = alarmContext;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                Function1 matching = this.matching;
                String alarmContext = this.alarmContext;
                // The consumer expects Throwable items; any other type fails this cast with
                // ClassCastException.
                Throwable error = (Throwable) obj;
                // Kotlin null checks: a null predicate, context string or error throws before the
                // predicate is called.
                Intrinsics.checkNotNullParameter(matching, "$matching");
                Intrinsics.checkNotNullParameter(alarmContext, "$alarmContext");
                Intrinsics.checkNotNullExpressionValue(error, "it");
                // The predicate's result is cast to Boolean and unboxed, so it must return a
                // non-null Boolean.
                if (((Boolean) matching.invoke(error)).booleanValue()) {
                    Logger2 logger2 = Logger2.INSTANCE;
                    // Example: with alarmContext set to sync, a matching error is logged with the
                    // map {context=sync}.
                    Logger2.logError(error, MapsKt.mapOf(new Pair("context", alarmContext)));
                    return;
                }
                return;
            }
            // Every mode other than 0 lands here and repeats the case 0 steps exactly.
            default: {
                Function1 matching = this.matching;
                String alarmContext = this.alarmContext;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(matching, "$matching");
                Intrinsics.checkNotNullParameter(alarmContext, "$alarmContext");
                Intrinsics.checkNotNullExpressionValue(error, "it");
                if (((Boolean) matching.invoke(error)).booleanValue()) {
                    Logger2 logger2 = Logger2.INSTANCE;
                    Logger2.logError(error, MapsKt.mapOf(new Pair("context", alarmContext)));
                    return;
                }
                return;
            }
        }
    }
}
