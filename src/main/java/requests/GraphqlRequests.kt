package requests

import app.graphql.FieldSelection
import app.graphql.FragmentDefinition
import app.graphql.QueryOperation
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument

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
}
