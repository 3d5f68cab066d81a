/*
 * Relays Rx values into the store search presenter's event subject, with the variant fixed at
 * construction deciding how the incoming object is read. Variant 0 reads a count and emits an
 * event only when it is positive. Variant 1 turns a store marker into a store state event. Any
 * other variant wraps a coordinate into an event.
 */
package app.session.rx;

import app.session.rx.StoreSearchContract.Event;
import app.store2.StoreSearchMarker;
import app.store2.SwiftlyLatLong;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class LocationStateConsumer implements Consumer<Object> {
    /**
     * Only 0 and 1 have their own branches; every other value, such as the 2 that
     * SessionSearchMapper passes, takes the coordinate branch.
     */
    public final int variant;
    public final StoreSearchPresenter presenter;

    @Override
    public final void accept(Object obj) {
        StoreSearchPresenter storeSearchPresenter;
        switch (variant) {
            case 0:
                storeSearchPresenter = this.presenter;
                Long l = (Long) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullExpressionValue(l, "count");
                // A count of zero or less emits nothing, so only a positive count produces the
                // event.
                if (l.longValue() > 0) {
                    Event event = new Event(-1, null, null, true, null, null, 0, null, null, false, null, null, 4086);
                    storeSearchPresenter.eventSubject.onNext(event);
                    return;
                }
                return;
            case 1:
                storeSearchPresenter = this.presenter;
                StoreSearchMarker storeSearchMarker = (StoreSearchMarker) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Event.Factory factory = Event.FACTORY;
                Intrinsics.checkNotNullExpressionValue(storeSearchMarker, "storeLocation");
                // The factory gets false as its second argument, where UiResultConsumer passes the
                // marker's own isUserSelected.
                storeSearchPresenter.eventSubject.onNext(factory.storeState(storeSearchMarker, false));
                return;
            default:
                storeSearchPresenter = this.presenter;
                // The cast depends on the variant matching the stream, so a wrong variant fails
                // with ClassCastException rather than emitting.
                SwiftlyLatLong swiftlyLatLong = (SwiftlyLatLong) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                Intrinsics.checkNotNullExpressionValue(swiftlyLatLong, "latLong");
                storeSearchPresenter.eventSubject.onNext(new Event(0, null, null, false, null, null, 0, null, swiftlyLatLong, false, null, null, 3839));
                return;
        }
    }

    public LocationStateConsumer(StoreSearchPresenter storeSearchPresenter, int i) {
        this.variant = i;
        this.presenter = storeSearchPresenter;
    }
}
