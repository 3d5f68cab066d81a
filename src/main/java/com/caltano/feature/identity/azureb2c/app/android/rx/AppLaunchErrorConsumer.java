/*
 * An RxJava error Consumer whose behaviour is fixed by an int kind at construction. Kind 0 passes
 * the throwable to the auth workflow presenter's sync-event logger, and kind 1 drops it. Any other
 * kind null-checks the throwable and logs it with a tenant-logging context message.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx;

import io.reactivex.functions.Consumer;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

// Error callback shared by several subscriptions; kind selects how the error is reported.
public final class AppLaunchErrorConsumer implements Consumer {
    public static final AppLaunchErrorConsumer PRESENTER_LAUNCH_ERROR = new AppLaunchErrorConsumer(0);
    public static final AppLaunchErrorConsumer NO_OP = new AppLaunchErrorConsumer(1);
    public static final AppLaunchErrorConsumer TENANT_LOGGING_ERROR = new AppLaunchErrorConsumer(2);
    public final int kind;

    public AppLaunchErrorConsumer(int value) {
        this.kind = value;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                AzureB2CAuthWorkflowPresenterImpl.access$logSyncEventError((Throwable)value);
                return;
            case 1:
                return;
            // The default branch covers kind 2 and any other value given to the public
            // constructor, so an unknown kind logs rather than drops.
            default:
                Intrinsics.checkNotNullExpressionValue(value, "t");
                Logger2.logError((Throwable)value, MapsKt.mapOf(new Pair<>("context", "error thrown on app launch setting tenant logging attr")), null, 4);
                return;
        }
    }
}
