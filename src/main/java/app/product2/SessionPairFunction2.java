/*
 * Serves as a map step that turns each upstream value into a kotlin Pair of the captured session
 * and that value, so later steps can destructure both. SessionUpdateFunction uses kind 0 for
 * search terms and kind 1 for history pair keys, and SessionSearchFunction uses kind 2 for search
 * results.
 */
package app.product2;

import product.search.PairLookupKey;
import app.product.data.ProductFiltersUpdate;
import session.SessionInfo;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs the captured session with each upstream value
 */
public final class SessionPairFunction2 implements Function
{
    /**
     * The kind only changes which cast is applied: 0 expects a String, 1 a PairLookupKey, 2 a
     * ProductFiltersUpdate, and any other value accepts any object. A wrong input type throws
     * ClassCastException.
     */
    public final int kind;
    public final SessionInfo session;

    @Override
    public final Object apply(Object obj)
    {
        switch(kind) {
        default:
            SessionInfo sessioninfo = session;
            // Every branch null-checks both the session and the value, so a null in either throws
            // before a Pair is built.
            Intrinsics.checkNotNullParameter(sessioninfo, "$session");
            Intrinsics.checkNotNullParameter(obj, "it");
            return new Pair(sessioninfo, obj);

        case 2: // '\002'
            SessionInfo sessioninfo1 = session;
            ProductFiltersUpdate productcategoryinfo = (ProductFiltersUpdate)obj;
            Intrinsics.checkNotNullParameter(sessioninfo1, "$session");
            Intrinsics.checkNotNullParameter(productcategoryinfo, "it");
            return new Pair(sessioninfo1, productcategoryinfo);

        case 1: // '\001'
            SessionInfo sessioninfo2 = session;
            PairLookupKey pairlookupkey = (PairLookupKey)obj;
            Intrinsics.checkNotNullParameter(sessioninfo2, "$session");
            Intrinsics.checkNotNullParameter(pairlookupkey, "it");
            return new Pair(sessioninfo2, pairlookupkey);

        case 0: // '\0'
            break;
        }
        SessionInfo sessioninfo3 = session;
        String s = (String)obj;
        Intrinsics.checkNotNullParameter(sessioninfo3, "$session");
        Intrinsics.checkNotNullParameter(s, "it");
        return new Pair(sessioninfo3, s);
    }

    /**
     * Any int is accepted, and the empty switch does not affect what is stored.
     */
    public SessionPairFunction2(SessionInfo sessioninfo, int i)
    {
        kind = i;
        switch(i)
        {
        }
        session = sessioninfo;
    }
}
