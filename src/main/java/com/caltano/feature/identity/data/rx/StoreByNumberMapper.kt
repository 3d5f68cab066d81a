package com.caltano.feature.identity.data.rx

import app.store2.Store
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponse
import io.reactivex.Single
import io.reactivex.functions.Function
import mappers.graphqlErrorOf

/**
 * The store a StoreByNumber response carries, or its GraphQL errors when it has no data.
 */
object StoreByNumberMapper : Function<GraphqlStoreByNumberQueryResponse, Single<Store>> {
    override fun apply(response: GraphqlStoreByNumberQueryResponse): Single<Store> {
        val store = response.data?.storeByNumber ?: return Single.error(graphqlErrorOf(response))
        return Single.just(store)
    }
}
