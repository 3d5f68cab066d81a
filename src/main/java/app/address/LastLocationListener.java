package app.address;

import android.location.Location;

import logging.Logger2;
import operators.SingleCreate;
import reactive.SingleEmitter;
import runtime.Intrinsics;
import tasks.CancelListener;
import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.TaskResult;
import util.ArrayLists;
import util.Pair;

/**
 * Adapts task callbacks to a SingleEmitter. Every path ends in exactly one onSuccess or onError
 * call.
 */
public final class LastLocationListener implements CancelListener, CompleteListener, FailureListener {
    public final int mode;
    public final SingleEmitter emitter;

    public LastLocationListener(SingleEmitter singleEmitter, int i) {
        this.mode = i;
        this.emitter = singleEmitter;
    }

    @Override
    public final void onCanceled() {
        SingleEmitter singleEmitter;
        switch (this.mode) {
            // Mode 0 and the default mode differ only in the cancel message, which identifies
            // which lookup was cancelled.
            case 0:
                singleEmitter = this.emitter;
                Intrinsics.checkNotNullParameter(singleEmitter, "$e");
                Exception exception = new Exception("fused location availability lookup canceled");
                SingleCreate.Emitter emitter = (SingleCreate.Emitter) singleEmitter;
                emitter.onError(exception);
                return;
            default:
                singleEmitter = this.emitter;
                Intrinsics.checkNotNullParameter(singleEmitter, "$e");
                Exception exception2 = new Exception("updated fused location fetch canceled");
                SingleCreate.Emitter emitter2 = (SingleCreate.Emitter) singleEmitter;
                emitter2.onError(exception2);
                return;
        }
    }

    @Override
    public final void onComplete(TaskResult taskResult) {
        SingleEmitter singleEmitter = this.emitter;
        Intrinsics.checkNotNullParameter(singleEmitter, "$e");
        Intrinsics.checkNotNullParameter(taskResult, "lastLocation");
        Location location = (Location) taskResult.getResult();
        // A completed task may have neither a result nor an exception. That case still fails the
        // Single with a generic exception and is logged separately, so it can be told apart from
        // real failures.
        if (location == null) {
            Exception exception = taskResult.getException();
            if (exception == null) {
                exception = new Exception("no exception but also no result");
            }
            SingleCreate.Emitter emitter = (SingleCreate.Emitter) singleEmitter;
            emitter.onError(exception);
            // The task is checked again rather than the local variable, because the local variable
            // was replaced with the generic exception when the task had none.
            if (taskResult.getException() == null) {
                Logger2.logMessage$default("fetching last fused location failed with no exception", null, null, null, null, 30);
            }
            return;
        }
        SingleCreate.Emitter emitter2 = (SingleCreate.Emitter) singleEmitter;
        emitter2.onSuccess(location);
    }

    @Override
    public final void onFailure(Exception exception) {
        SingleEmitter singleEmitter = this.emitter;
        Intrinsics.checkNotNullParameter(singleEmitter, "$e");
        SingleCreate.Emitter emitter = (SingleCreate.Emitter) singleEmitter;
        // The emitter is signalled before logging, so a logging problem cannot delay or stop the
        // error from reaching subscribers.
        emitter.onError(exception);
        Logger2.logException$default(exception, ArrayLists.mapOf(new Pair("context", "fetching last fused location failed")), null, 4);
    }
}
