/*
 * Serves two unrelated reactive callbacks selected by kind. Kind 0 holds a ProductPresenterImpl
 * and a taxonomy node id. Given a SessionInfo, it asks the presenter's interactor for that node's
 * merchandized category for the session's user. Kind 1 holds a search term and a request id and,
 * given a ProductCatalog, logs one "search_result" analytics event.
 */
package app.product2;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.EmptyMap;
import analytics.AnalyticsEvent;
import app.product.ProductCatalog;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import java.util.Map;

public final class AnalyticsConsumer implements Consumer {
    public final int kind;
    public final String argument;
    public final Object owner;

    public AnalyticsConsumer(ProductPresenterImpl productPresenterImpl, String str) {
        this.kind = 0;
        this.owner = productPresenterImpl;
        this.argument = str;
    }

    /**
     * Here argument holds the search term, which may be null, and owner holds the request id,
     * which accept requires to be non-null.
     */
    public AnalyticsConsumer(String str, String str2) {
        this.kind = 1;
        this.argument = str;
        this.owner = str2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ProductPresenterImpl productPresenterImpl = (ProductPresenterImpl) this.owner;
                String taxonomyNodeId = this.argument;
                SessionInfo sessionInfo = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                Intrinsics.checkNotNullParameter(taxonomyNodeId, "$taxonomyNodeId");
                productPresenterImpl.interactor.fetchMerchandizedCategory(sessionInfo.userId, taxonomyNodeId);
                return;
            default:
                String str = this.argument;
                String str2 = (String) this.owner;
                ProductCatalog productCatalog = (ProductCatalog) obj;
                Intrinsics.checkNotNullParameter(str2, "$requestId");
                AnalyticsEvent analyticsEvent = AnalyticsEvent.INSTANCE;
                // A null search term is logged as an empty string.
                String str4 = str == null ? "" : str;
                int size = productCatalog.getProducts().size();
                EmptyMap emptyMap = EmptyMap.INSTANCE;
                String valueOf = String.valueOf(size);
                // Both count attributes carry the same value; for a catalog of 3 products,
                // NumberResultsReturned and NumberProductResultsReturned are both "3". The key
                // sets do not overlap, so merging the two maps drops no entry.
                Map map = MapsKt.plus(emptyMap, CollectionsKt.listOf(new Pair("NumberProductResultsReturned", valueOf)));
                Pair[] pairs = new Pair[3];
                pairs[0] = new Pair("RequestId", str2);
                pairs[1] = new Pair("SearchTerm", str4);
                String resultCount = String.valueOf(size);
                pairs[2] = new Pair("NumberResultsReturned", resultCount);
                AnalyticsEvent.logEvent("search_result", MapsKt.plus(MapsKt.mapOf(pairs), map));
                return;
        }
    }
}
