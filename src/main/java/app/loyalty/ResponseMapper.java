/*
 * A single RxJava Function whose kind picks one of nine conversions. These take the second element
 * of a Pair or Triple, turn a Throwable into an error Single, reduce search-history matches to a
 * query string, wrap a DataStore value in a CachedValue, unwrap a StoreAddress, flatten a
 * nearby-stores GraphQL response into a list, or map a session to an empty Completable. The static
 * instances carry nothing but kind, so one instance can be reused across streams. Each branch
 * casts obj to the type it expects, so wiring an instance into the wrong stream fails with
 * ClassCastException.
 */
package app.loyalty;

import app.store2.StoreAddress;


import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearby;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoreData;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse;
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresResponse;

import datastore.DataStore;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;

import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import network.NetworkErrors;

import operators.CachedValue;

import product.search.ProductChange;
import product.search.ProductUpdate;
import product.search.SearchHistoryMatch;

import results.ResultExtensionsKt;

import session.ContextException;
import session.SessionInfo;
import session.SessionState;


public final class ResponseMapper implements Function {
    public static final ResponseMapper EXTRACT_STATE = new ResponseMapper(0);
    public static final ResponseMapper ERROR_RESULT = new ResponseMapper(1);
    public static final ResponseMapper EXTRACT_UPDATE = new ResponseMapper(2);
    public static final ResponseMapper FIRST_NAME = new ResponseMapper(3);
    public static final ResponseMapper DATA_STORE_SOURCE = new ResponseMapper(4);
    public static final ResponseMapper EXTRACT_VALUE = new ResponseMapper(5);
    public static final ResponseMapper NEARBY_STORES = new ResponseMapper(6);
    public static final ResponseMapper EMPTY_SESSION = new ResponseMapper(7);
    public static final ResponseMapper EXTRACT_CHANGE = new ResponseMapper(8);
    /**
     * Values 0 to 7 pick a named branch; 8 and any other value take the final branch, which
     * extracts a ProductChange.
     */
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        if (i == 0) {
            Pair dstr$_u24__u24$event = (Pair) obj;
            Intrinsics.checkParameterIsNotNull(dstr$_u24__u24$event, "$dstr$_u24__u24$event");
            // Only the second element is kept, so the first element of the pair is discarded.
            return (SessionState) dstr$_u24__u24$event.getSecond();
        } else if (i == 1) {
            Throwable t = (Throwable) obj;
            Intrinsics.checkParameterIsNotNull(t, "t");
            // Network errors are wrapped as the cause of a ContextException before becoming an
            // error Single, so downstream can tell them apart; every other Throwable is passed
            // through unwrapped.
            return NetworkErrors.isNetworkError(t) ? ResultExtensionsKt.toErrorSingle(new ContextException(null, t, 1), null, 1) : ResultExtensionsKt.toErrorSingle(t, null, 1);
        } else if (i == 2) {
            Triple dstr$_u24__u24$update$_u24__u24 = (Triple) obj;
            Intrinsics.checkParameterIsNotNull(dstr$_u24__u24$update$_u24__u24, "$dstr$_u24__u24$update$_u24__u24");
            return (ProductUpdate) dstr$_u24__u24$update$_u24__u24.getSecond();
        } else if (i == 3) {
            List it = (List) obj;
            Intrinsics.checkParameterIsNotNull(it, "it");
            // An empty list gives firstOrNull null, and a first match with a null query also ends
            // up as "", so this branch never returns null. For example, [] maps to "" and
            // [match("milk")] maps to "milk".
            SearchHistoryMatch searchHistoryMatch = (SearchHistoryMatch) CollectionsKt.firstOrNull((List) it);
            String matchedQuery = searchHistoryMatch != null ? searchHistoryMatch.getMatchedQuery() : null;
            return matchedQuery != null ? matchedQuery : "";
        } else if (i == 4) {
            DataStore dataStore = (DataStore) obj;
            Intrinsics.checkParameterIsNotNull(dataStore, "dataStore");
            // The store's value is read once, when apply runs, and is not re-read later.
            return new CachedValue<>(dataStore.getValue(), 0L, null);
        } else if (i == 5) {
            StoreAddress it2 = (StoreAddress) obj;
            Intrinsics.checkParameterIsNotNull(it2, "it");
            return it2.value;
        } else if (i == 6) {
            GraphqlNearbyStoresQueryResponse response = (GraphqlNearbyStoresQueryResponse) obj;
            Intrinsics.checkParameterIsNotNull(response, "response");
            GraphqlNearbyStoresResponse graphqlNearbyStoresResponse = response.data;
            List<GraphqlNearbyStoreData> nearby = null;
            // A null at any level (data, stores or nearby) yields an empty list instead of null,
            // so subscribers can iterate the result without checks.
            GraphqlNearby graphqlNearby = graphqlNearbyStoresResponse != null ? graphqlNearbyStoresResponse.stores : null;
            if (graphqlNearby != null) {
                nearby = graphqlNearby.nearby;
            }
            return nearby != null ? nearby : CollectionsKt.emptyList();
        } else if (i == 7) {
            // The session is only null-checked; the result is the shared empty Completable, which
            // completes at once.
            Intrinsics.checkParameterIsNotNull((SessionInfo) obj, "session");
            return CompletableEmpty.INSTANCE;
        } else {
            Pair dstr$_u24__u24$change = (Pair) obj;
            Intrinsics.checkParameterIsNotNull(dstr$_u24__u24$change, "$dstr$_u24__u24$change");
            return (ProductChange) dstr$_u24__u24$change.getSecond();
        }
    }

    public ResponseMapper(int i) {
        this.kind = i;
    }
}
