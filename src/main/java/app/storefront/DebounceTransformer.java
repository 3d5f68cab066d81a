/*
 * Wraps an Rx stream so that, with a positive delay, an item is passed on only after that many
 * milliseconds pass with no newer item. A delay of zero or less returns the stream unchanged.
 */
package app.storefront;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import kotlin.NoWhenBranchMatchedException;

public final class DebounceTransformer implements ObservableTransformer {
    public final long debounceMillis;

    @Override
    public final ObservableSource apply(Observable observable) {
        long debounceMillis = this.debounceMillis;
        // Mode is only ever 0 or 1 here; for example 300 gives mode 1 and a 300 ms debounce, while
        // 0 or -5 gives mode 0 and no debounce.
        int mode = debounceMillis > 0L ? 1 : 0;
        Observable debounce;

        if (mode == 1) {
            debounce = observable.debounce(debounceMillis, TimeUnit.MILLISECONDS);
        } else if (mode != 0) {
            throw new NoWhenBranchMatchedException();
        } else {
            debounce = observable;
        }
        return debounce;
    }

    public DebounceTransformer(long debounceMillis) {
        this.debounceMillis = debounceMillis;
    }
}
