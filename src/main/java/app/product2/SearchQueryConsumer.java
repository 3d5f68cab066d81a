package app.product2;

import session.SessionInfo;
import session.SessionState;

/**
 * Tracks the last search query, submits search requests and reports session state as search events
 */
public final class SearchQueryConsumer implements yk.g_2
{
    /**
     * Selects the behaviour in accept; kind 0 tracks the last query and any kind above 3 submits
     * the search request.
     */
    public final int kind;
    public final ProductSearchPresenter owner;

    @Override
    public final void accept(Object obj)
    {
        switch(kind) {
        case 3: // '\003'
            ProductSearchPresenter productsearchpresenter3 = owner;
            SessionState sessionstate = (SessionState)obj;
            rm.f_2.j(productsearchpresenter3, "this$0");
            // Every session state reaches this branch and emits the event with status -1, whatever
            // its validity or error.
            SearchContract.SearchEvent searchevent15 = new SearchContract.SearchEvent(-1, null, null, false, null, null, null, 126);
            productsearchpresenter3.eventSubject.onNext(searchevent15);
            return;

        case 2: // '\002'
            ProductSearchPresenter productsearchpresenter2 = owner;
            SessionState sessionstate1 = (SessionState)obj;
            rm.f_2.j(productsearchpresenter2, "this$0");
            // Only an invalid session emits the status 2 event; a valid one emits nothing.
            if(!sessionstate1.valid)
            {
                SearchContract.SearchEvent searchevent14 = new SearchContract.SearchEvent(2, null, null, false, null, null, null, 126);
                productsearchpresenter2.eventSubject.onNext(searchevent14);
            }
            return;

        case 1: // '\001'
            ProductSearchPresenter productsearchpresenter1 = owner;
            ProductSearchPresenter.SearchRequestData searchrequestdata = (ProductSearchPresenter.SearchRequestData)obj;
            rm.f_2.j(productsearchpresenter1, "this$0");
            rm.f_2.i(searchrequestdata, "searchRequest");
            productsearchpresenter1.submitSearch(searchrequestdata);
            return;

        case 0: // '\0'
            break;

        default:
            ProductSearchPresenter productsearchpresenter4 = owner;
            ProductSearchPresenter.SearchRequestData searchrequestdata1 = (ProductSearchPresenter.SearchRequestData)obj;
            rm.f_2.j(productsearchpresenter4, "this$0");
            rm.f_2.i(searchrequestdata1, "searchRequest");
            productsearchpresenter4.submitSearch(searchrequestdata1);
            return;
        }
        // Kind 0: the input pairs the session with the last query string, which must be non-null.
        ProductSearchPresenter productsearchpresenter = owner;
        ul.n_2 pair = (ul.n_2)obj;
        rm.f_2.j(productsearchpresenter, "this$0");
        SessionInfo sessioninfo = (SessionInfo)pair.d;
        String s = (String)pair.e;
        rm.f_2.i(s, "lastQuery");
        productsearchpresenter.interactor.trackSearch(sessioninfo.userId, sessioninfo.chainId, s);
    }

    public SearchQueryConsumer(ProductSearchPresenter productsearchpresenter, int i)
    {
        kind = i;
        owner = productsearchpresenter;
    }
}
