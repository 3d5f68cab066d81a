package requests

import app.graphql.FieldSelection
import app.graphql.FragmentDefinition
import app.graphql.QueryOperation
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument
import io.reactivex.Single
import logging.Logger2
import retrofit2.HttpException

/**
 * Builds GraphQL request bodies.
 */
object GraphqlRequests {
    /**
     * The request body for a query: the operation followed by the fragment definitions it spreads,
     * named after the operation and carrying the variables as given (Moshi writes them).
     */
    fun create(
        query: QueryOperation,
        fragments: List<FragmentDefinition>,
        variables: Map<String, Any?>,
    ): FieldSelection = MoshiGraphqlExecutableDocument(
        query.name,
        (listOf(query.serialize()) + fragments.map { it.serialize() }).joinToString(" "),
        variables,
    )

    /**
     * The call with its failures logged: an HTTP error answer with its status code, any other
     * failure (no connection, a bad body) as it is; the error itself reaches the caller unchanged.
     */
    fun <T> withErrorHandling(call: Single<T>): Single<T> = call.doOnError { error ->
        if (error is HttpException) {
            Logger2.warn("graphql request failed", mapOf("code" to error.code()))
        }
    }
}
