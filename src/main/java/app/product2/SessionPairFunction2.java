package app.product2;

import product.search.PairLookupKey;
import product.search.ProductCategoryInfo;
import session.SessionInfo;

/**
 * Pairs the captured session with each upstream value
 */
public final class SessionPairFunction2 implements yk.o_2
{
    /**
     * The kind only changes which cast is applied: 0 expects a String, 1 a PairLookupKey, 2 a
     * ProductCategoryInfo, and any other value accepts any object. A wrong input type throws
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
            rm.f_2.j(sessioninfo, "$session");
            rm.f_2.j(obj, "it");
            return new ul.n_2(sessioninfo, obj);

        case 2: // '\002'
            SessionInfo sessioninfo1 = session;
            ProductCategoryInfo productcategoryinfo = (ProductCategoryInfo)obj;
            rm.f_2.j(sessioninfo1, "$session");
            rm.f_2.j(productcategoryinfo, "it");
            return new ul.n_2(sessioninfo1, productcategoryinfo);

        case 1: // '\001'
            SessionInfo sessioninfo2 = session;
            PairLookupKey pairlookupkey = (PairLookupKey)obj;
            rm.f_2.j(sessioninfo2, "$session");
            rm.f_2.j(pairlookupkey, "it");
            return new ul.n_2(sessioninfo2, pairlookupkey);

        case 0: // '\0'
            break;
        }
        SessionInfo sessioninfo3 = session;
        String s = (String)obj;
        rm.f_2.j(sessioninfo3, "$session");
        rm.f_2.j(s, "it");
        return new ul.n_2(sessioninfo3, s);
    }

    public SessionPairFunction2(SessionInfo sessioninfo, int i)
    {
        kind = i;
        switch(i)
        {
        }
        session = sessioninfo;
    }
}
