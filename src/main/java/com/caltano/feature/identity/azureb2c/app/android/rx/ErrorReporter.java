package com.caltano.feature.identity.azureb2c.app.android.rx;

import logging.Logger2;

import ul.b0_2;

public final class ErrorReporter {
    public static void reportError(Throwable value, String expression, String key, String detail, Throwable error,
            String[] tags, int flags) {
        // Runs the check on the value before logging, then logs the error with a single key and
        // detail pair.
        rm.f_2.i(value, expression);
        Logger2.logError$default(error, b0_2.q(new ul.n_2<>(key, detail)), tags, flags);
    }
}
