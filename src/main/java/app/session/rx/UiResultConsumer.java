/*
 * Turns Rx callbacks into events on the store search presenter's event subject, with the variant
 * choosing whether the input is a store marker, a failure or a coordinate. Failures are sorted by
 * type into a plain error state, a location error or unavailable state carrying the failing
 * location, or a generic error event.
 */
package app.session.rx;

import app.session.rx.StoreSearchContract.Event;
import app.store2.StoreSearchMarker;
import app.store2.SwiftlyLatLong;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class UiResultConsumer implements Consumer<Object> {
    public final int variant;
    public final StoreSearchPresenter presenter;

    @Override
    public final void accept(Object obj) {
        StoreSearchPresenter storeSearchPresenter;
        switch (variant) {
            case 0:
                storeSearchPresenter = this.presenter;
                StoreSearchMarker storeSearchMarker = (StoreSearchMarker) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Event.Factory factory = Event.FACTORY;
                Intrinsics.checkNotNullExpressionValue(storeSearchMarker, "it");
                // The marker's own isUserSelected flag reaches the factory, where
                // LocationStateConsumer variant 1 passes false.
                storeSearchPresenter.eventSubject.onNext(factory.storeState(storeSearchMarker, storeSearchMarker.isUserSelected));
                return;
            case 1:
                storeSearchPresenter = this.presenter;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullExpressionValue(th, "it");
                Event event;
                // Errors accepted by the presenter's shouldIgnoreError predicate and any
                // IOException both give an error state with no location; because this test comes
                // first, such errors never reach the type checks below.
                if (((Boolean) storeSearchPresenter.shouldIgnoreError.invoke(th)).booleanValue() || (th instanceof IOException)) {
                    event = Event.FACTORY.errorState(null);
                } else if (th instanceof StoreLookupException) {
                    // This branch and the final one both carry TRUE and Error(2, null), differing
                    // only in the trailing integer argument.
                    event = new Event(-1, null, null, false, Boolean.TRUE, new StoreSearchContract.Error(2, null), 0, null, null, false, null, null, 4046);
                } else if (th instanceof InvalidLocationException) {
                    // Invalid and unavailable location failures hand their own location to the
                    // factory, so the event keeps the position that failed.
                    event = Event.FACTORY.errorState(((InvalidLocationException) th).location);
                } else if (th instanceof LocationUnavailableException) {
                    event = Event.FACTORY.unavailableState(((LocationUnavailableException) th).location);
                } else {
                    // Reached by every Throwable not matched above.
                    event = new Event(-1, null, null, false, Boolean.TRUE, new StoreSearchContract.Error(2, null), 0, null, null, false, null, null, 3918);
                }
                storeSearchPresenter.eventSubject.onNext(event);
                return;
            default:
                storeSearchPresenter = this.presenter;
                SwiftlyLatLong swiftlyLatLong = (SwiftlyLatLong) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullExpressionValue(swiftlyLatLong, "it");
                // Same event as LocationStateConsumer's default branch; PrepRequiredMapper uses
                // this variant to report the coordinate from its location lookup.
                storeSearchPresenter.eventSubject.onNext(new Event(0, null, null, false, null, null, 0, null, swiftlyLatLong, false, null, null, 3839));
                return;
        }
    }

    public UiResultConsumer(StoreSearchPresenter storeSearchPresenter, int i) {
        this.variant = i;
        this.presenter = storeSearchPresenter;
    }
}
