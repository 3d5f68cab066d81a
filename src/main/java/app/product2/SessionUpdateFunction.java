/*
 * Maps session values to search work for a ProductSearchPresenter, with kind choosing the step.
 * Kind 0 resolves a search term and pairs it with the session. Kind 1 turns a Pair of session and
 * user session update into a search by term, using filters built from the update. Kind 2 and any
 * other kind observe the search history as session-paired lookup keys. The Pairs built here have
 * the same shapes that SearchQueryConsumer kind 0 and SessionSearchFunction's default branch read.
 */
package app.product2;

import product.search.FieldFilterFactory;
import product.search.PairLookupKey;
import session.SessionInfo;
import session.UserSessionContext;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SessionUpdateFunction<T, R> implements Function<T, R>
{
    public final int kind;
    public final ProductSearchPresenter owner;

    @Override
    public final Object apply(Object obj) {
        switch(kind) {
        case 0: // '\0'
            ProductSearchPresenter productsearchpresenter2 = owner;
            SessionInfo sessioninfo1 = (SessionInfo)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter2, "this$0");
            Intrinsics.checkNotNullParameter(sessioninfo1, "session");
            // false is passed as the second toSearchTerm argument, where SearchRefreshFunction
            // passes true.
            Single apicall3 = productsearchpresenter2.toSearchTerm(sessioninfo1, false);
            SessionPairFunction2 sessionpairfunction2_1 = new SessionPairFunction2(sessioninfo1, 0);
            // Each resolved term becomes a Pair of the session and that term.
            return new SingleMap(apicall3, sessionpairfunction2_1);

        case 1: // '\001'
            ProductSearchPresenter productsearchpresenter1 = owner;
            Pair pair1 = (Pair)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter1, "this$0");
            Intrinsics.checkNotNullParameter(pair1, "$dstr$session$update");
            SessionInfo sessioninfo2 = (SessionInfo)pair1.getFirst();
            UserSessionContext.UserSessionUpdate usersessionupdate = (UserSessionContext.UserSessionUpdate)pair1.getSecond();
            // Only the update's current value is used, and FieldFilterFactory builds the filters
            // from it.
            return productsearchpresenter1.searchByTerm(sessioninfo2, FieldFilterFactory.create(usersessionupdate.getCurrent()));

        case 2: // '\002'
            break;
        }
        ProductSearchPresenter productsearchpresenter = owner;
        SessionInfo sessioninfo = (SessionInfo)obj;
        Intrinsics.checkNotNullParameter(productsearchpresenter, "this$0");
        Intrinsics.checkNotNullParameter(sessioninfo, "session");
        // Only pair keys pass, then each entry is paired with the session.
        return productsearchpresenter.interactor.observeSearchHistory().ofType(PairLookupKey.class).map(new SessionPairFunction2(sessioninfo, 1));
    }

    /**
     * Any int is accepted; kinds not listed behave like kind 2.
     */
    public SessionUpdateFunction(ProductSearchPresenter productsearchpresenter, int i)
    {
        kind = i;
        owner = productsearchpresenter;
    }
}
