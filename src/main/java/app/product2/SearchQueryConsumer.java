/*
 * Consumes values from search pipelines on behalf of a ProductSearchPresenter, with the
 * constructor's kind choosing the behaviour. Kind 0 reports the last query to trackSearch, and
 * kind 1 and any kind above 3 submit a search request. Kind 2 emits a status 2 event while the
 * session is unfinished, and kind 3 emits a -1 event for any session state.
 */
package app.product2;

import session.SessionInfo;
import session.SessionState;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks the last search query, submits search requests and reports session state as search events
 */
public final class SearchQueryConsumer implements Consumer
{
    public final int kind;
    public final ProductSearchPresenter owner;

    @Override
    public final void accept(Object obj)
    {
        switch(kind) {
        case 3: // '\003'
            ProductSearchPresenter productsearchpresenter3 = owner;
            SessionState sessionstate = (SessionState)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter3, "this$0");
            // The session state's fields are not read; every value produces the same event.
            SearchContract.SearchEvent searchevent15 = new SearchContract.SearchEvent(-1, null, null, false, null, null, null);
            productsearchpresenter3.eventSubject.onNext(searchevent15);
            return;

        case 2: // '\002'
            ProductSearchPresenter productsearchpresenter2 = owner;
            SessionState sessionstate1 = (SessionState)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter2, "this$0");
            // Only an unfinished session emits the status 2 event; a finished one emits nothing.
            if(!sessionstate1.finished)
            {
                SearchContract.SearchEvent searchevent14 = new SearchContract.SearchEvent(2, null, null, false, null, null, null);
                productsearchpresenter2.eventSubject.onNext(searchevent14);
            }
            return;

        case 1: // '\001'
            ProductSearchPresenter productsearchpresenter1 = owner;
            ProductSearchPresenter.SearchRequestData searchrequestdata = (ProductSearchPresenter.SearchRequestData)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter1, "this$0");
            Intrinsics.checkNotNullExpressionValue(searchrequestdata, "searchRequest");
            productsearchpresenter1.submitSearch(searchrequestdata);
            return;

        // Kind 0 leaves the switch and runs the tracking code after it.
        case 0: // '\0'
            break;

        // Any kind other than 0 to 3 behaves like kind 1.
        default:
            ProductSearchPresenter productsearchpresenter4 = owner;
            ProductSearchPresenter.SearchRequestData searchrequestdata1 = (ProductSearchPresenter.SearchRequestData)obj;
            Intrinsics.checkNotNullParameter(productsearchpresenter4, "this$0");
            Intrinsics.checkNotNullExpressionValue(searchrequestdata1, "searchRequest");
            productsearchpresenter4.submitSearch(searchrequestdata1);
            return;
        }
        ProductSearchPresenter productsearchpresenter = owner;
        Pair pair = (Pair)obj;
        Intrinsics.checkNotNullParameter(productsearchpresenter, "this$0");
        // Expects a Pair of SessionInfo and String; a null query throws before trackSearch runs.
        SessionInfo sessioninfo = (SessionInfo)pair.getFirst();
        String s = (String)pair.getSecond();
        Intrinsics.checkNotNullExpressionValue(s, "lastQuery");
        productsearchpresenter.interactor.trackSearch(sessioninfo.userId, sessioninfo.chainId, s);
    }

    public SearchQueryConsumer(ProductSearchPresenter productsearchpresenter, int i)
    {
        kind = i;
        owner = productsearchpresenter;
    }
}
