/*
 * Turns the result, failure or cancellation of a Play Services location task into the outcome of
 * an Rx SingleEmitter, logging failures along the way. onComplete emits the Location as a success
 * or emits an error, and onFailure forwards the exception and then logs it. The message from
 * onCanceled depends on mode; LocationLookup uses mode 1 for the fresh fused request.
 */
package app.address;

import android.location.Location;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import io.reactivex.SingleEmitter;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;

public final class LastLocationListener implements OnCanceledListener, OnCompleteListener, OnFailureListener {
    public final int mode;
    public final SingleEmitter emitter;

    public LastLocationListener(SingleEmitter singleEmitter, int i) {
        this.mode = i;
        this.emitter = singleEmitter;
    }

    @Override
    public final void onCanceled() {
        SingleEmitter singleEmitter;
        // Mode 0 describes a canceled availability lookup; any other mode describes a canceled
        // fresh fetch.
        switch (this.mode) {
            case 0:
                singleEmitter = this.emitter;
                Intrinsics.checkNotNullParameter(singleEmitter, "$e");
                Exception exception = new Exception("fused location availability lookup canceled");
                SingleEmitter emitter = singleEmitter;
                emitter.onError(exception);
                return;
            default:
                singleEmitter = this.emitter;
                Intrinsics.checkNotNullParameter(singleEmitter, "$e");
                Exception exception2 = new Exception("updated fused location fetch canceled");
                SingleEmitter emitter2 = singleEmitter;
                emitter2.onError(exception2);
                return;
        }
    }

    @Override
    public final void onComplete(Task taskResult) {
        SingleEmitter singleEmitter = this.emitter;
        Intrinsics.checkNotNullParameter(singleEmitter, "$e");
        Intrinsics.checkNotNullParameter(taskResult, "lastLocation");
        Location location = (Location) taskResult.getResult();
        // A null result counts as a failure: the task's own exception is used if there is one,
        // otherwise a generic exception is created.
        if (location == null) {
            Exception exception = taskResult.getException();
            if (exception == null) {
                exception = new Exception("no exception but also no result");
            }
            SingleEmitter emitter = singleEmitter;
            emitter.onError(exception);
            // The extra log entry is written only when the task supplied no exception, recording
            // that the lookup returned neither a result nor a cause.
            if (taskResult.getException() == null) {
                Logger2.logMessage("fetching last fused location failed with no exception", null);
            }
            return;
        }
        SingleEmitter emitter2 = singleEmitter;
        emitter2.onSuccess(location);
    }

    @Override
    public final void onFailure(Exception exception) {
        SingleEmitter singleEmitter = this.emitter;
        Intrinsics.checkNotNullParameter(singleEmitter, "$e");
        SingleEmitter emitter = singleEmitter;
        emitter.onError(exception);
        // The log entry is written after the emitter is told, tagged as a failed last-location
        // fetch.
        Logger2.logException(exception, MapsKt.mapOf(new Pair("context", "fetching last fused location failed")));
    }
}
