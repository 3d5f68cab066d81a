/*
 * Maps steps of the location pipeline for a ConfiguredLocationSource. Mode 0 turns a
 * required-preparation count into either a location Single or an immediate error. Mode 1 is the
 * error fallback that replaces a failed lookup with a fresh fused request. Mode 0 creates the mode
 * 1 instance itself, so both run within one chain.
 */
package app.address;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.callbacks.ActionDispatcher;
import app.store.PrepState;
import com.caltano.feature.identity.azureb2c.app.android.rx.DispatchingMapper;
import com.caltano.feature.identity.data.rx.android.IdentityRxConverter;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class PrepareMapper implements Function {
    public final int mode;
    public final ConfiguredLocationSource owner;

    public PrepareMapper(ConfiguredLocationSource owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                ConfiguredLocationSource configuredLocationSource = this.owner;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullParameter(configuredLocationSource, "this$0");
                Intrinsics.checkNotNullParameter(num, "requiredPrep");
                // Zero means nothing must be prepared first; any other value fails with a
                // PrepRequiredException that carries that value.
                if (num.intValue() == 0) {
                    // The ActionDispatcher Single runs on the io scheduler. If it fails,
                    // DispatchingMapper supplies a replacement, and if that also fails, mode 1
                    // supplies a fresh fused lookup. The result is then mapped through
                    // locationConverter.
                    SingleResumeNext singleResumeNext = new SingleResumeNext(new SingleResumeNext(new SingleCreate(new ActionDispatcher(configuredLocationSource)).subscribeOn(Schedulers.io()), new DispatchingMapper(configuredLocationSource)), new PrepareMapper(configuredLocationSource, 1));
                    IdentityRxConverter identityRxConverter = IdentityRxConverter.locationConverter;
                    SingleMap singleMap = new SingleMap(singleResumeNext, identityRxConverter);
                    return singleMap;
                }
                // justCallable hands each subscriber the same exception instance.
                SingleError singleError = new SingleError(Functions.justCallable(new PrepState.PrepRequiredException(num)));
                return singleError;
            default:
                ConfiguredLocationSource configuredLocationSource2 = this.owner;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(configuredLocationSource2, "this$0");
                Intrinsics.checkNotNullParameter(th2, "it");
                // The throwable is not used beyond its null check. Errors from the fallback are
                // logged by fetchReporter and are still passed on downstream.
                SingleDoOnError singleDoOnError = new SingleDoOnError(new SingleCreate(new LocationLookup(configuredLocationSource2, 1)).subscribeOn(AndroidSchedulers.mainThread()), ErrorReporter.fetchReporter);
                return singleDoOnError;
        }
    }
}
