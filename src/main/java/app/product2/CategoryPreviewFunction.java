/*
 * Maps a session to the category preview load. It zips the category preview fetch for the captured
 * taxonomy node with the result count fetch. It then flat-maps the combined value into a product
 * search and runs list callbacks when that search succeeds. The ten fields are fixed at
 * construction and read on every apply call. The owner presenter's interactor supplies both
 * fetches, and the same presenter and session are handed on to SearchRequestFunction and
 * ProductListCallbacks, so the later stages work against the same user and chain.
 */
package app.product2;

import app.callbacks.SelectedFieldFilters;
import app.rx.DisposableExtensions;
import java.util.List;
import session.SessionInfo;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryPreviewFunction implements Function
{
    public final ProductPresenterImpl owner;
    public final String taxonomyNodeId;
    public final List fieldFilters;
    public final boolean isLoaded;
    public final boolean hasFilters;
    public final boolean hasPreview;
    public final String adsSiteId;
    public final String adsNetworkId;
    public final String categoryPreviewHeroAdPosition;
    public final String storeNumber;

    @Override
    public final Object apply(Object obj)
    {
        ProductPresenterImpl productpresenterimpl = owner;
        String s = taxonomyNodeId;
        List list = fieldFilters;
        boolean flag = isLoaded;
        boolean flag1 = hasFilters;
        boolean flag2 = hasPreview;
        String s1 = adsSiteId;
        String s2 = adsNetworkId;
        String s3 = categoryPreviewHeroAdPosition;
        String s4 = storeNumber;
        // The upstream value must be a SessionInfo; any other type throws ClassCastException here.
        SessionInfo sessioninfo = (SessionInfo)obj;
        // These checks throw if the presenter, node id, ad ids or session is null; fieldFilters
        // and storeNumber are not checked, so either may be null.
        Intrinsics.checkNotNullParameter(productpresenterimpl, "this$0");
        Intrinsics.checkNotNullParameter(s, "$taxonomyNodeId");
        Intrinsics.checkNotNullParameter(s1, "$adsSiteId");
        Intrinsics.checkNotNullParameter(s2, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(s3, "$categoryPreviewHeroAdPosition");
        Intrinsics.checkNotNullParameter(sessioninfo, "session");
        ProductPresenterImpl productpresenterimpl1 = productpresenterimpl;
        SessionInfo sessioninfo1 = sessioninfo;
        // The zip emits only when both wrapped fetches succeed and fails if either fails.
        // SearchRequestFunction reads the combined value as a Pair of Catalog and Integer,
        // together with fieldFilters and isLoaded, and ProductListCallbacks sees the final search
        // result.
        return Single.zip(DisposableExtensions.toApiCall(productpresenterimpl.interactor.fetchCategoryPreview(sessioninfo.userId, sessioninfo.chainId, s)), DisposableExtensions.toApiCall(productpresenterimpl.interactor.fetchResultCount(sessioninfo.userId, sessioninfo.chainId)), SelectedFieldFilters.combinePreview).flatMap(new SearchRequestFunction(list, productpresenterimpl1, sessioninfo1, s, flag)).doOnSuccess(new ProductListCallbacks(flag1, productpresenterimpl1, sessioninfo1, flag2, s1, s2, s3, s, s4));
    }

    public CategoryPreviewFunction(ProductPresenterImpl productpresenterimpl, String s, List list, boolean flag, boolean flag1, boolean flag2, String s1, 
            String s2, String s3, String s4)
    {
        owner = productpresenterimpl;
        taxonomyNodeId = s;
        fieldFilters = list;
        isLoaded = flag;
        hasFilters = flag1;
        hasPreview = flag2;
        adsSiteId = s1;
        adsNetworkId = s2;
        categoryPreviewHeroAdPosition = s3;
        storeNumber = s4;
    }
}
