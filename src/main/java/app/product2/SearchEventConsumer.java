/*
 * Reacts to values from several search pipelines by pushing SearchContract events onto the
 * presenter's eventSubject or by calling presenter and interactor methods. The kind passed to the
 * constructor picks the expected input type and the action taken. Kinds 0, 4, 5 and any unlisted
 * kind build an event with one slot filled. Kind 2 emits only when the session state carries an
 * error, kinds 3 and 6 forward a search request to submitSearch, and kind 1 writes to search
 * history. Every branch casts its input, so a value of the wrong type throws ClassCastException.
 */
package app.product2;

import java.util.List;
import product.search.LookupKey;
import product.search.ProductSearchResultWrapper;
import product.search.SingleLookupKey;
import session.ContextException;
import session.SessionInfo;
import session.SessionState;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns search results, filters and session state into search events
 */
public final class SearchEventConsumer implements Consumer
{
    public final int kind;
    public final ProductSearchPresenter owner;

    @Override
    public final void accept(Object obj)
    {
        switch(kind) {
        case 0: // '\0'
            ProductSearchPresenter productsearchpresenter2 = owner;
            Pair pair1 = (Pair)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter2, "this$0");
            boolean flag;
            // Only a SingleLookupKey in the pair's second slot produces an event; any other key,
            // or a null one, emits nothing.
            if((LookupKey)pair1.getSecond() instanceof SingleLookupKey)
                flag = true;
            else
                flag = false;
            SearchContract.SearchEvent searchevent16;
            if(flag)
                searchevent16 = new SearchContract.SearchEvent(0, null, null, true, null, null, null);
            else
                searchevent16 = null;
            if(searchevent16 != null)
                productsearchpresenter2.eventSubject.onNext(searchevent16);
            return;

        case 4: // '\004'
            ProductSearchPresenter productsearchpresenter8 = owner;
            List list3 = (List)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter8, "this$0");
            // A null match list throws before any event is sent; an empty list is still emitted,
            // in the fifth slot.
            Intrinsics.checkNotNullExpressionValue(list3, "matches");
            SearchContract.SearchEvent searchevent21 = new SearchContract.SearchEvent(0, null, null, false, list3, null, null);
            productsearchpresenter8.eventSubject.onNext(searchevent21);
            return;

        case 5: // '\005'
            ProductSearchPresenter productsearchpresenter3 = owner;
            ProductSearchResultWrapper productsearchresultwrapper = (ProductSearchResultWrapper)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter3, "this$0");
            List list = productsearchresultwrapper.getProducts();
            String query = productsearchresultwrapper.getQuery();
            // A null query becomes an empty string before it reaches SearchData, while the store
            // number and request id are passed as they are and may be null.
            String s11;
            if(query == null)
                s11 = "";
            else
                s11 = query;
            Integer integer = productsearchresultwrapper.getStoreNumber();
            String s12 = productsearchresultwrapper.getRequestId();
            // A null product list throws here, after the query has been read but before any event
            // is emitted.
            Intrinsics.checkNotNullParameter(list, "products");
            SearchContract.SearchEvent searchevent17 = new SearchContract.SearchEvent(0, new SearchContract.SearchData(productsearchresultwrapper, s11, list, integer, s12), null, false, null, null, null);
            productsearchpresenter3.eventSubject.onNext(searchevent17);
            return;

        case 6: // '\006'
            ProductSearchPresenter productsearchpresenter1 = owner;
            ProductSearchPresenter.SearchRequestData searchrequestdata = (ProductSearchPresenter.SearchRequestData)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter1, "this$0");
            Intrinsics.checkNotNullExpressionValue(searchrequestdata, "searchRequest");
            productsearchpresenter1.submitSearch(searchrequestdata);
            return;

        // Kinds 3 and 6 do the same thing: they hand the request to submitSearch.
        case 3: // '\003'
            ProductSearchPresenter productsearchpresenter4 = owner;
            ProductSearchPresenter.SearchRequestData searchrequestdata1 = (ProductSearchPresenter.SearchRequestData)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter4, "this$0");
            Intrinsics.checkNotNullExpressionValue(searchrequestdata1, "searchRequest");
            productsearchpresenter4.submitSearch(searchrequestdata1);
            return;

        case 2: // '\002'
            ProductSearchPresenter productsearchpresenter = owner;
            SessionState sessionstate = (SessionState)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter, "this$0");
            Throwable throwable1 = sessionstate.error;
            // A state with no error emits nothing.
            if(throwable1 != null)
            {
                SearchContract.SearchEvent searchevent19;
                // A ContextException puts 1 in the third slot and any other error puts -1; both
                // events carry -1 as the first value.
                if(throwable1 instanceof ContextException)
                    searchevent19 = new SearchContract.SearchEvent(-1, null, Integer.valueOf(1), false, null, null, null);
                else
                    searchevent19 = new SearchContract.SearchEvent(-1, null, Integer.valueOf(-1), false, null, null, null);
                productsearchpresenter.eventSubject.onNext(searchevent19);
            }
            return;

        case 1: // '\001'
            ProductSearchPresenter productsearchpresenter5 = owner;
            SessionInfo sessioninfo = (SessionInfo)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter5, "this$0");
            // History is written with the user id and an empty string as the term; chainId is not
            // used.
            String s = "";
            productsearchpresenter5.interactor.addToSearchHistory(sessioninfo.userId, s);
            return;
        }
        // Default branch, reached for kind 7 and any other unlisted kind: the third value of the
        // result holds the actual field filters.
        ProductSearchPresenter productsearchpresenter7 = owner;
        Triple fieldfilterresult = (Triple)obj;
        Intrinsics.checkNotNullParameter(productsearchpresenter7, "this$0");
        List list1 = (List)fieldfilterresult.getThird();
        // A null third value throws before the event is emitted; the list goes into the sixth
        // slot.
        Intrinsics.checkNotNullExpressionValue(list1, "actualFieldFilters");
        SearchContract.SearchEvent searchevent20 = new SearchContract.SearchEvent(0, null, null, false, null, list1, null);
        productsearchpresenter7.eventSubject.onNext(searchevent20);
    }

    /**
     * Any int is accepted; kinds not listed in accept fall through to the Triple branch.
     */
    public SearchEventConsumer(ProductSearchPresenter productsearchpresenter, int i)
    {
        kind = i;
        switch(i)
        {
        }
        owner = productsearchpresenter;
    }
}
