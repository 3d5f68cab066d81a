package app.address;

import androidrx.AndroidSchedulers;
import app.callbacks.ActionDispatcher;
import app.store.PrepState;
import com.caltano.feature.identity.azureb2c.app.android.rx.DispatchingMapper;
import com.caltano.feature.identity.data.rx.android.IdentityRxConverter;
import functions.ResultTransformer;
import helpers.Singles;
import operators.SingleCreate;
import operators.SingleDoOnError;
import operators.SingleJust;
import operators.SingleMap;
import operators.SingleZip;
import runtime.Intrinsics;
import schedulers.Schedulers;

/**
 * Mode 0 maps a required-prep count to the location flow. Any other mode is an error handler that
 * falls back to a fresh fused lookup.
 */
public final class PrepareMapper implements ResultTransformer {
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
                // Only a count of exactly 0 starts the lookup. Any other value becomes a Single of
                // PrepRequiredException that carries the count, so callers can act on what is
                // still required.
                if (num.intValue() == 0) {
                    // The dispatcher runs on the IO scheduler. If the mapped result fails, mode 1
                    // of this class takes over.
                    SingleMap singleMap = new SingleMap(new SingleMap(new SingleCreate(new ActionDispatcher(configuredLocationSource)).subscribeOn(Schedulers.IO), new DispatchingMapper(configuredLocationSource)), new PrepareMapper(configuredLocationSource, 1));
                    IdentityRxConverter identityRxConverter = IdentityRxConverter.locationConverter;
                    SingleZip singleZip = new SingleZip(singleMap, identityRxConverter);
                    return singleZip;
                }
                SingleJust singleJust = new SingleJust(new Singles.FromCallable(new PrepState.PrepRequiredException(num)));
                return singleJust;
            default:
                ConfiguredLocationSource configuredLocationSource2 = this.owner;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(configuredLocationSource2, "this$0");
                Intrinsics.checkNotNullParameter(th2, "it");
                // The fresh lookup is subscribed on the main thread because its registration needs
                // a Looper. Its errors are logged and then still propagated.
                SingleDoOnError singleDoOnError = new SingleDoOnError(new SingleCreate(new LocationLookup(configuredLocationSource2, 1)).subscribeOn(AndroidSchedulers.mainThread()), ErrorReporter.fetchReporter);
                return singleDoOnError;
        }
    }
}
