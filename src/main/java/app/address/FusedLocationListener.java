/*
 * Bridges the failure or cancellation of a Play Services task into an error on an Rx
 * SingleEmitter. LocationLookup attaches it to the fused location update request, so either
 * outcome ends that Single.
 */
package app.address;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import io.reactivex.SingleEmitter;
import kotlin.jvm.internal.Intrinsics;

public final class FusedLocationListener implements OnFailureListener, OnCanceledListener {
    public final int mode;
    public final SingleEmitter emitter;

    public FusedLocationListener(SingleEmitter singleEmitter, int i) {
        this.mode = i;
        this.emitter = singleEmitter;
    }

    @Override
    public final void onCanceled() {
        SingleEmitter singleEmitter = this.emitter;
        Intrinsics.checkNotNullParameter(singleEmitter, "$e");
        // Cancellation carries no exception of its own, so one is created here to end the Single
        // with an error.
        Exception exception = new Exception("fused location lookup canceled");
        SingleEmitter emitter = singleEmitter;
        emitter.onError(exception);
    }

    @Override
    public final void onFailure(Exception exception) {
        // Both branches forward the task's exception unchanged, so the mode does not change the
        // outcome.
        switch (this.mode) {
            case 0:
                SingleEmitter singleEmitter = this.emitter;
                Intrinsics.checkNotNullParameter(singleEmitter, "$e");
                SingleEmitter emitter = singleEmitter;
                emitter.onError(exception);
                return;
            default:
                SingleEmitter singleEmitter2 = this.emitter;
                Intrinsics.checkNotNullParameter(singleEmitter2, "$e");
                SingleEmitter emitter2 = singleEmitter2;
                emitter2.onError(exception);
                return;
        }
    }
}
