/*
 * An RxJava error Consumer whose kind is fixed at construction. Kind 0 forwards the throwable to
 * the auth workflow presenter's update-profile logger. Kinds 1 and 2 null-check it and log it with
 * a context message about a loyalty upsert or a product-search filter. Kind 3 and any other kind
 * drop it silently. The static instances let subscriptions share one object for each kind.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import io.reactivex.functions.Consumer;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

// Error callback shared by several subscriptions; kind selects how the error is reported.
public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer PRESENTER_ERROR = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer LOYALTY_UPSERT_ERROR = new ErrorLogConsumer(1);
    public static final ErrorLogConsumer FILTER_ERROR = new ErrorLogConsumer(2);
    public static final ErrorLogConsumer UNUSED_ERROR = new ErrorLogConsumer(3);
    public final int kind;

    public ErrorLogConsumer(int value) {
        this.kind = value;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                // Kind 0 casts without a null check, so the presenter's logger receives whatever
                // throwable RxJava delivered.
                AzureB2CAuthWorkflowPresenterImpl.access$logUpdateProfileError((Throwable)value);
                return;
            case 1:
                // The null check uses the name t or it only in its failure message, before the
                // value is cast and logged.
                Intrinsics.checkNotNullExpressionValue(value, "it");
                Logger2.logError((Throwable)value, MapsKt.mapOf(new Pair<>("context", "attempting to upsert from loyalty data")), null, 4);
                return;
            case 2:
                Intrinsics.checkNotNullExpressionValue(value, "t");
                Logger2.logError((Throwable)value, MapsKt.mapOf(new Pair<>("context", "error showing filter in ProductSearch")), null, 4);
                return;
            default:
                return;
        }
    }
}
