package mappers

import app.graphql.EmptyGraphqlErrorsException
import app.graphql.GraphqlErrorException
import app.graphql.HasErrors
import app.store2.StoreMarker
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Emits each nearby store of the response in the order the service sent them; a response without
 * data fails with its GraphQL errors.
 */
object NearbyStoresMapper : Function<GraphqlNearbyStoresQueryResponse, Observable<StoreMarker>> {
    override fun apply(response: GraphqlNearbyStoresQueryResponse): Observable<StoreMarker> {
        val stores = response.data?.stores ?: return Observable.error(graphqlErrorOf(response))
        return Observable.fromIterable(stores.nearby)
    }
}

/**
 * The error of a failed GraphQL response: its errors, or EmptyGraphqlErrorsException when it
 * listed none.
 */
fun graphqlErrorOf(response: HasErrors<*>): Exception {
    val errors = response.errors
    return if (errors.isNullOrEmpty()) EmptyGraphqlErrorsException() else GraphqlErrorException(errors)
}
