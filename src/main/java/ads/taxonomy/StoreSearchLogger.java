/*
 * Sends one analytics event, tagged with the request id, each time it receives an item, choosing
 * the event by variant. Variants 0 and 1 ignore the item and send an attempt event. Any other
 * variant reads the nearby-store list from a nearby-stores GraphQL response and sends a result
 * event with the list's size. As an RxJava Consumer, it can be attached to side-effect operators
 * without changing the stream's values.
 */
package ads.taxonomy;

import analytics.AnalyticsEvent;

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearby;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoreData;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresResponse;

import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.Pair;


import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class StoreSearchLogger implements Consumer {
    // 0: search attempt, 1: store directory search attempt, otherwise: store directory search result
    public final int variant;
    /**
     * Sent as the RequestId property in every event.
     */
    public final String requestId;

    @Override
    public final void accept(Object o) {
        switch (variant) {
            case 0:
                {
                    String requestId = this.requestId;
                    Intrinsics.checkNotNullParameter(requestId, "$requestId");
                    AnalyticsEvent analyticsEvent = AnalyticsEvent.INSTANCE;
                    AnalyticsEvent.track("search_attempt", MapsKt.mapOf(new Pair<>("RequestId", requestId)));
                    return;
                }
            case 1:
                {
                    String requestId = this.requestId;
                    Intrinsics.checkNotNullParameter(requestId, "$requestId");
                    AnalyticsEvent.track("store_directory_search_attempt", MapsKt.mapOf(new Pair<>("RequestId", requestId)));
                    return;
                }
            default:
                {
                    String requestId = this.requestId;
                    // The cast happens only in this branch; the two attempt branches accept any
                    // item.
                    GraphqlNearbyStoresQueryResponse response = (GraphqlNearbyStoresQueryResponse) o;
                    Intrinsics.checkNotNullParameter(requestId, "$requestId");
                    Pair[] pairs = new Pair[2];
                    Pair requestPair = new Pair<>("RequestId", requestId);
                    // The count stays 0 when data, stores or the nearby list is null, so a
                    // response missing any of these and an empty list both report "0".
                    int count = 0;
                    pairs[0] = requestPair;
                    GraphqlNearbyStoresResponse data = response.getData();
                    if (data != null) {
                        GraphqlNearby nearby = data.getStores();
                        if (nearby != null) {
                            List<GraphqlNearbyStoreData> stores = nearby.getNearby();
                            if (stores != null) {
                                count = stores.size();
                            }
                        }
                    }
                    // The count is sent as a string, so 3 stores become "3".
                    String resultsReturned = String.valueOf(count);
                    pairs[1] = new Pair<>("ResultsReturned", resultsReturned);
                    // The event carries exactly two properties: RequestId and ResultsReturned.
                    AnalyticsEvent.track("store_directory_search_result", MapsKt.mapOf(pairs));
                    return;
                }
        }
    }

    /**
     * The caller's variant alone decides which event accept sends.
     */
    public StoreSearchLogger(String requestId, int variant) {
        this.variant = variant;
        this.requestId = requestId;
    }
}
