/*
 * Converts search-related results into SearchState values on the handler's eventSubject. Kind 0
 * reads the SessionState in the second slot of a Pair and emits one state per event. Any other
 * kind takes a HeroSection and emits a state carrying its product id.
 */
package app.product2;

import app.product.HeroSection;
import product.search.ServiceLookupException;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import session.SessionState;

public final class SyncStateConsumer implements Consumer {
    public final int kind;
    public final SearchEventHandler handler;

    public SyncStateConsumer(SearchEventHandler searchEventHandler, int i) {
        this.kind = i;
        this.handler = searchEventHandler;
    }

    @Override
    public final void accept(Object obj) {
        SearchContracts.SearchState searchState;
        switch (this.kind) {
            case 0:
                SearchEventHandler searchEventHandler = this.handler;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(searchEventHandler, "this$0");
                SessionState sessionState = (SessionState) pair.getSecond();
                // A failed state must carry an error; otherwise an IllegalStateException is thrown
                // and no state is emitted.
                if (sessionState.failed()) {
                    Throwable th = sessionState.error;
                    if (th != null) {
                        // Tests run in order. retryPredicate gives code 1 and then errorPredicate
                        // gives code 2, both in the fourth slot. A ServiceLookupException instead
                        // sets 1 in the third slot, and anything else gives 0 in the fourth slot.
                        searchState = searchEventHandler.retryPredicate.invoke(th).booleanValue() ? new SearchContracts.SearchState(-1, null, null, (Integer) 1, 6) : searchEventHandler.errorPredicate.invoke(th).booleanValue() ? new SearchContracts.SearchState(-1, null, null, (Integer) 2, 6) : th instanceof ServiceLookupException ? new SearchContracts.SearchState(-1, null, (Integer) 1, null, 10) : new SearchContracts.SearchState(-1, null, null, (Integer) 0, 6);
                    } else {
                        throw new IllegalStateException("Required value was null.".toString());
                    }
                } else {
                    // A state that has not failed is either finished, which emits state -1, or
                    // still running, which emits state 2.
                    if (sessionState.finished) {
                        searchState = new SearchContracts.SearchState(-1, null, null, null, 14);
                    } else {
                        searchState = new SearchContracts.SearchState(2, null, null, null, 14);
                    }
                }
                searchEventHandler.eventSubject.onNext(searchState);
                return;
            default:
                SearchEventHandler searchEventHandler2 = this.handler;
                HeroSection heroSection = (HeroSection) obj;
                Intrinsics.checkNotNullParameter(searchEventHandler2, "this$0");
                // The product id must be non-null; a HeroSection whose product has a null id
                // throws before any state is emitted.
                String id = heroSection.getProduct().getId();
                Intrinsics.checkNotNullParameter(id, "productId");
                SearchContracts.SearchState searchState2 = new SearchContracts.SearchState(-1, id, null, null, 12);
                searchEventHandler2.eventSubject.onNext(searchState2);
                return;
        }
    }
}
