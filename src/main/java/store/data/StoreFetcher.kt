/*
 * Puts the three store GraphQL requests behind one interface. Each takes a caller-supplied
 * requestId and returns the raw response Single for the caller to error-check and map.
 */
package store.data

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponse

import app.store2.LatLong

import io.reactivex.Single

interface StoreFetcher {

    fun fetchStoreByNumber(
        requestId: String,
        storeNumber: Int,
        baseUrl: String,
    ): Single<GraphqlStoreByNumberQueryResponse>

    fun fetchStoreDetails(requestId: String, chainId: String, storeId: String, baseUrl: String):
        Single<GraphqlStoreDetailsQueryResponse>

    /**
     * currentLocation may be null while centerLatLong may not.
     */
    fun findNearbyStores(
        requestId: String,
        chainId: String,
        centerLatLong: LatLong,
        currentLocation: LatLong?,
        limit: Int,
        skip: Int,
        baseUrl: String,
    ): Single<GraphqlNearbyStoresQueryResponse>
}
