package app.product2;

import session.SessionInfo;

/**
 * Rx function that starts a product search for the given session using the captured ads ids,
 * taxonomy id and filter flag.
 */
public final class SearchSessionFunction implements yk.o_2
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
        rm.f_2.j(productsearchpresenter, "this$0");
        rm.f_2.j(s, "$adsSiteId");
        rm.f_2.j(s1, "$adsNetworkId");
        rm.f_2.j(s2, "$adsScreenName");
        rm.f_2.j(sessioninfo, "session");
        // The taxonomy id may be null; it is not null-checked, unlike the ads ids.
        return ProductSearchPresenter.searchProducts(productsearchpresenter, s, s1, s2, sessioninfo, s3, null, null, flag, 96);
    }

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
