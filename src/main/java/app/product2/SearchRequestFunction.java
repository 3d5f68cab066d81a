/*
 * Serves four search steps, chosen by kind. Kinds 0 to 2 come from the presenter constructor and
 * map a Pair of session plus a change (lookup key, category info or availability change) to a
 * presenter search. Kind 3 comes from the list constructor and maps a Pair of Catalog and Integer
 * to a product search, or to the given list, mapped through CameraSession. The shared Object
 * fields hold different types under each constructor, so each branch casts them back to what its
 * constructor stored.
 */
package app.product2;

import app.product.Catalog;
import app.products.ProductAvailabilityApi;
import app.rx.DisposableExtensions;
import java.util.List;
import product.search.LookupKey;
import product.search.NamedLookupKey;
import product.search.PairLookupKey;
import product.search.ProductCategoryInfo;
import product.search.SingleLookupKey;
import session.SessionInfo;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.internal.operators.single.SingleMap;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleJust;

public final class SearchRequestFunction implements Function
{
    /**
     * The list constructor sets 3, and the presenter constructor stores whatever int it is given.
     * Any value other than 0, 1 and 2 takes the default branch, which casts value to List.
     */
    public final int kind;
    /**
     * owner holds the presenter (kind 3) or the ad network id, session holds the SessionInfo or
     * the ad screen name, and value holds the filter list or the presenter.
     */
    public final Object owner;
    public final Object session;
    public final Object value;
    public final boolean isFiltered;
    public final String adsSiteId;

    @Override
    public final Object apply(Object obj)
    {
        switch(kind) {
        case 1: // '\001'
            ProductSearchPresenter productsearchpresenter1 = (ProductSearchPresenter)value;
            String s1 = adsSiteId;
            String s2 = (String)owner;
            String s4 = (String)session;
            boolean flag2 = isFiltered;
            Pair pair2 = (Pair)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter1, "this$0");
            Intrinsics.checkNotNullParameter(s1, "$adsSiteId");
            Intrinsics.checkNotNullParameter(s2, "$adsNetworkId");
            Intrinsics.checkNotNullParameter(s4, "$adsScreenName");
            Intrinsics.checkNotNullParameter(pair2, "$dstr$session$update");
            SessionInfo sessioninfo2 = (SessionInfo)pair2.getFirst();
            ProductCategoryInfo productcategoryinfo = (ProductCategoryInfo)pair2.getSecond();
            // Kinds 1 and 2 differ only in the Pair's second type and in which optional argument
            // is filled: the field filters here, and the availability change's current value in
            // kind 2. The trailing ints are 48 and 80.
            return ProductSearchPresenter.searchProducts(productsearchpresenter1, s1, s2, s4, sessioninfo2, null, null, productcategoryinfo.getFieldFilters(), flag2, 48);

        case 2: // '\002'
            ProductSearchPresenter productsearchpresenter2 = (ProductSearchPresenter)value;
            String s5 = adsSiteId;
            String s6 = (String)owner;
            String s7 = (String)session;
            boolean flag3 = isFiltered;
            Pair pair3 = (Pair)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter2, "this$0");
            Intrinsics.checkNotNullParameter(s5, "$adsSiteId");
            Intrinsics.checkNotNullParameter(s6, "$adsNetworkId");
            Intrinsics.checkNotNullParameter(s7, "$adsScreenName");
            Intrinsics.checkNotNullParameter(pair3, "$dstr$session$change");
            SessionInfo sessioninfo3 = (SessionInfo)pair3.getFirst();
            ProductAvailabilityApi.ProductAvailabilityChange productavailabilitychange = (ProductAvailabilityApi.ProductAvailabilityChange)pair3.getSecond();
            return ProductSearchPresenter.searchProducts(productsearchpresenter2, s5, s6, s7, sessioninfo3, null, productavailabilitychange.current, null, flag3, 80);

        default:
            List list = (List)value;
            ProductPresenterImpl productpresenterimpl = (ProductPresenterImpl)owner;
            SessionInfo sessioninfo4 = (SessionInfo)session;
            String s8 = adsSiteId;
            boolean flag4 = isFiltered;
            Pair pair4 = (Pair)obj;
            Intrinsics.checkNotNullParameter(productpresenterimpl, "this$0");
            Intrinsics.checkNotNullParameter(sessioninfo4, "$session");
            Intrinsics.checkNotNullParameter(s8, "$taxonomyNodeId");
            Intrinsics.checkNotNullParameter(pair4, "$dstr$info$storeNumber");
            Catalog catalog = (Catalog)pair4.getFirst();
            Integer integer = (Integer)pair4.getSecond();
            Single apicall;
            // Null filters mean the interactor runs the search with the node id, count and flag; a
            // non-null list, even an empty one, is used directly as the result without a request.
            if(list == null)
                apicall = DisposableExtensions.toApiCall(productpresenterimpl.interactor.searchProducts(sessioninfo4.userId, sessioninfo4.chainId, s8, integer, flag4));
            else
                apicall = DisposableExtensions.toApiCall(new SingleJust(list));
            // Both paths are mapped through a CameraSession built from the same catalog and count,
            // so the output does not depend on which source ran.
            CameraSession camerasession = new CameraSession(catalog, integer);
            return new SingleMap(apicall, camerasession);

        case 0: // '\0'
            ProductSearchPresenter productsearchpresenter = (ProductSearchPresenter)value;
            String s = adsSiteId;
            String s3 = (String)owner;
            String s9 = (String)session;
            boolean flag1 = isFiltered;
            Pair pair = (Pair)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter, "this$0");
            Intrinsics.checkNotNullParameter(s, "$adsSiteId");
            Intrinsics.checkNotNullParameter(s3, "$adsNetworkId");
            Intrinsics.checkNotNullParameter(s9, "$adsScreenName");
            Intrinsics.checkNotNullParameter(pair, "$dstr$session$change");
            SessionInfo sessioninfo = (SessionInfo)pair.getFirst();
            LookupKey lookupkey = (LookupKey)pair.getSecond();
            Completable disposable;
            // Each LookupKey subtype yields a Completable: a NamedLookupKey fetches a suggestion,
            // a PairLookupKey runs a search and submits it, and a SingleLookupKey does nothing.
            if(lookupkey instanceof NamedLookupKey)
            {
                // A failed suggestion fetch is replaced by an empty string, so
                // SessionActionFunction still runs when the fetch errors.
                Single apicall1 = productsearchpresenter.interactor.fetchSearchSuggestion(sessioninfo.userId).onErrorReturnItem("");
                SessionActionFunction sessionactionfunction = new SessionActionFunction(productsearchpresenter, sessioninfo);
                SingleFlatMapCompletable singleflatmap = new SingleFlatMapCompletable(apicall1, sessionactionfunction);
                disposable = singleflatmap;
            } else
            if(lookupkey instanceof PairLookupKey)
            {
                // The key's second value is passed as the search term, and 96 is passed as the
                // final int.
                Single apicall2 = ProductSearchPresenter.searchProducts(productsearchpresenter, s, s3, s9, sessioninfo, ((PairLookupKey)lookupkey).second, null, null, flag1, 96);
                // SearchEventConsumer kind 6 casts the emitted value to SearchRequestData and
                // submits it, so this search must emit that type.
                SearchEventConsumer searcheventconsumer = new SearchEventConsumer(productsearchpresenter, 6);
                SingleDoOnSuccess singledoonsuccess = new SingleDoOnSuccess(apicall2, searcheventconsumer);
                // The conversion drops the value; the step completes once the search and its
                // submission succeed.
                CompletableFromSingle completablefromsingle = new CompletableFromSingle(singledoonsuccess);
                disposable = completablefromsingle;
            } else
            if(lookupkey instanceof SingleLookupKey)
            {
                disposable = CompletableEmpty.INSTANCE;
            } else
            {
                // Any other LookupKey subtype, or a null key, throws NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
            }
            return disposable;
        }
    }

    /**
     * Kind 3 constructor; s is the taxonomy node id, and it is stored in the adsSiteId field.
     */
    public SearchRequestFunction(List list, ProductPresenterImpl productpresenterimpl, SessionInfo sessioninfo, String s, boolean flag)
    {
        kind = 3;
        value = list;
        owner = productpresenterimpl;
        session = sessioninfo;
        adsSiteId = s;
        isFiltered = flag;
    }

    /**
     * Presenter constructor: s1 goes into owner and s2 into session, and branches 0 to 2 read them
     * back as the network id and the screen name.
     */
    public SearchRequestFunction(ProductSearchPresenter productsearchpresenter, String s, String s1, String s2, boolean flag, int i)
    {
        kind = i;
        value = productsearchpresenter;
        adsSiteId = s;
        owner = s1;
        session = s2;
        isFiltered = flag;
    }
}
