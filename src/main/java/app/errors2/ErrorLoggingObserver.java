/*
 * Subscribe body usable as both a Single and an Observable source that fails the subscriber with a
 * stored error. When the emitter cannot take the error, because RxJava's tryOnError reports the
 * downstream as already disposed or terminated, the error goes to Logger2 with the stored context
 * map instead, and a null context means it is dropped. The constructor's flags argument is
 * ignored.
 */
package app.errors2;

import logging.Logger2;
import java.util.Map;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorLoggingObserver implements SingleOnSubscribe, ObservableOnSubscribe {

    public final Map context;
    public final Throwable error;

    public ErrorLoggingObserver(Throwable error, Map context, int flags) {
        this.error = error;
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        Throwable error = this.error;
        Map context = this.context;
        // A null stored error throws NullPointerException here, before anything is emitted.
        Intrinsics.checkNotNullParameter(error, "$this_tryOnErrorObservable");
        // The error is logged only when tryOnError(error) returns false.
        if (!emitter.tryOnError(error) && context != null) {
            Logger2 logger2 = Logger2.INSTANCE;
            Logger2.logError(error, context);
        }
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        Throwable error = this.error;
        Map context = this.context;
        Intrinsics.checkNotNullParameter(error, "$this_tryOnErrorSingle");
        Intrinsics.checkNotNullParameter(emitter, "e");
        // Same rule as the Observable path: log only when emission fails and a context map exists.
        if (!emitter.tryOnError(error) && context != null) {
            Logger2 logger2 = Logger2.INSTANCE;
            Logger2.logError(error, context);
        }
    }
}
