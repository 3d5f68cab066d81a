/*
 * Maps each emitted session to a product search on the presenter, using the captured ad ids,
 * optional taxonomy id and filtered flag. Only the session comes from upstream and everything else
 * is fixed at construction, so each emission runs the same search for the current session.
 */
package app.product2;

import session.SessionInfo;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class SearchSessionFunction<T, R> implements Function<T, R>
{
    public final ProductSearchPresenter owner;
    public final boolean isFiltered;
    public final String taxonomyId;
    public final String adsSiteId;
    public final String adsNetworkId;
    public final String adsScreenName;

    @Override
    public final Object apply(Object obj) {
        ProductSearchPresenter productsearchpresenter = owner;
        String s = adsSiteId;
        String s1 = adsNetworkId;
        String s2 = adsScreenName;
        String s3 = taxonomyId;
        boolean flag = isFiltered;
        SessionInfo sessioninfo = (SessionInfo)obj;
        Intrinsics.checkNotNullParameter(productsearchpresenter, "this$0");
        Intrinsics.checkNotNullParameter(s, "$adsSiteId");
        Intrinsics.checkNotNullParameter(s1, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(s2, "$adsScreenName");
        // taxonomyId is not null-checked and is passed on as given, followed by null for the next
        // two arguments.
        Intrinsics.checkNotNullParameter(sessioninfo, "session");
        return productsearchpresenter.searchProducts(s, s1, s2, sessioninfo, s3, null, null, flag);
    }

    /**
     * Parameter order is site id, network id, screen name, taxonomy id, then the flag; apply keeps
     * that order and inserts the session after the screen name.
     */
    public SearchSessionFunction(ProductSearchPresenter productsearchpresenter, String s, String s1, String s2, String s3, boolean flag)
    {
        owner = productsearchpresenter;
        adsSiteId = s;
        adsNetworkId = s1;
        adsScreenName = s2;
        taxonomyId = s3;
        isFiltered = flag;
    }
}
