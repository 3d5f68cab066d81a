package requests

import app.graphql.Argument
import app.graphql.Field2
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
     * The chain configuration query for [chainId]: the chain's branding and its configuration
     * (amenities, accessibility and services with their strings and image ids, the default time
     * zone, the app's minimum and recommended versions, the configuration's version).
     */
    fun forChain(chainId: String): FieldSelection {
        val fields = Field2.FieldFactory
        val labelled = { name: String ->
            fields.create(
                name = name,
                selectionSet = listOf(
                    fields.ofName("id"),
                    fields.ofName("displayString"),
                    fields.ofName("accessibilityString"),
                    fields.ofName("imageIdentifier"),
                ),
            )
        }
        val chain = fields.create(
            arguments = listOf(Argument.formattedStringArgument("chainId", chainId)),
            name = "chain",
            selectionSet = listOf(
                fields.create(name = "branding", selectionSet = listOf(fields.ofName("chainImageUrl"))),
                fields.create(
                    name = "configuration",
                    selectionSet = listOf(
                        labelled("amenities"),
                        labelled("accessibility"),
                        fields.ofName("defaultTimeZone"),
                        fields.ofName("shopperAppAndroidMinimumVersion"),
                        fields.ofName("shopperAppAndroidRecommendedVersion"),
                        labelled("swiftlyServices"),
                        fields.ofName("version"),
                    ),
                ),
            ),
        )
        return create(QueryOperation.Data(null, "ChainConfiguration", listOf(chain), null), emptyList(), emptyMap())
    }

    /**
     * The call with its failures logged: an HTTP error answer with its status code, any other
     * failure (no connection, a bad body) as it is; the error itself reaches the caller unchanged.
     */
    fun <T> withErrorHandling(call: Single<T>): Single<T> = call.doOnError { error ->
        if (error is HttpException) {
            Logger2.warn("graphql request failed", mapOf("code" to error.code()))
        } else {
            Logger2.warn("graphql request failed", mapOf("error" to error))
        }
    }
}
