/*
 * Checks that value is non-null, naming expression in the failure, and only then logs error with a
 * one-entry context map from key to detail, passing tags and flags through.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

public final class ErrorReporter {
    public static void reportError(Throwable value, String expression, String key, String detail, Throwable error,
            String[] tags, int flags) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
        Logger2.logError$default(error, MapsKt.mapOf(new Pair<>(key, detail)), tags, flags);
    }
}
