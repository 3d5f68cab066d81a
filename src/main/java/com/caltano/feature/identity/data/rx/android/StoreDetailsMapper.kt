package com.caltano.feature.identity.data.rx.android

import app.store2.Store
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponse
import io.reactivex.Single
import io.reactivex.functions.Function
import mappers.graphqlErrorOf

/**
 * The store a StoreDetails response carries, or its GraphQL errors when it has no data.
 */
object StoreDetailsMapper : Function<GraphqlStoreDetailsQueryResponse, Single<Store>> {
    override fun apply(response: GraphqlStoreDetailsQueryResponse): Single<Store> {
        val store = response.data?.store ?: return Single.error(graphqlErrorOf(response))
        return Single.just(store)
    }
}
