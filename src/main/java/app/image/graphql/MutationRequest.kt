package app.image.graphql

import app.graphql.FieldSelection
import app.graphql.FragmentDefinition
import app.graphql.MutationOperation
import com.caltano.net.graphql.moshi.MoshiGraphqlExecutableDocument

/**
 * The request body for a mutation: the operation followed by the fragment definitions it spreads,
 * named after the operation. Its values are inline arguments, so it carries no variables.
 */
internal fun mutationRequest(
    mutation: MutationOperation,
    fragments: List<FragmentDefinition>,
): FieldSelection = MoshiGraphqlExecutableDocument(
    mutation.name,
    (listOf(mutation.serialize()) + fragments.map { it.serialize() }).joinToString(" "),
    emptyMap(),
)
