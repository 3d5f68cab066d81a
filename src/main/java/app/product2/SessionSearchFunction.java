/*
 * Maps upstream values to interactor streams for a ProductSearchPresenter. Kind 0 deletes a search
 * history item for the session's user, and kind 1 switches to the user session context update
 * stream. Any other kind maps a Pair of session and PairLookupKey to the observed search result,
 * re-pairing each result with the session.
 */
package app.product2;

import product.search.PairLookupKey;
import session.SessionInfo;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SessionSearchFunction<T, R> implements Function<T, R>
{
    public final int kind;
    public final ProductSearchPresenter owner;

    @Override
    public final Object apply(Object obj) {
        switch(kind) {
        case 0: // '\0'
            ProductSearchPresenter productsearchpresenter2 = owner;
            SessionInfo sessioninfo = (SessionInfo)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter2, "this$0");
            Intrinsics.checkNotNullParameter(sessioninfo, "session");
            return productsearchpresenter2.interactor.deleteSearchHistoryItem(sessioninfo.userId);

        case 1: // '\001'
            ProductSearchPresenter productsearchpresenter = owner;
            SessionInfo sessioninfo1 = (SessionInfo)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter, "this$0");
            Intrinsics.checkNotNullParameter(sessioninfo1, "it");
            // The session is only null-checked; the returned stream does not depend on it.
            return productsearchpresenter.interactor.userSessionContextUpdateObservable();
        }
        ProductSearchPresenter productsearchpresenter1 = owner;
        Pair pair = (Pair)obj;
        Intrinsics.checkNotNullParameter(productsearchpresenter1, "this$0");
        Intrinsics.checkNotNullParameter(pair, "$dstr$session$newTerm");
        SessionInfo sessioninfo2 = (SessionInfo)pair.getFirst();
        PairLookupKey pairlookupkey = (PairLookupKey)pair.getSecond();
        // The key's second value selects which result to observe. SessionPairFunction2 kind 2
        // casts each result to ProductFiltersUpdate, so any other type throws.
        return productsearchpresenter1.interactor.observeSearchResult(pairlookupkey.getSecond()).map(new SessionPairFunction2(sessioninfo2, 2));
    }

    /**
     * Any kind other than 0 or 1 takes the Pair branch.
     */
    public SessionSearchFunction(ProductSearchPresenter productsearchpresenter, int i)
    {
        kind = i;
        owner = productsearchpresenter;
    }
}
