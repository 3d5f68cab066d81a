package app.graphql

/**
 * An error that occurred in GraphQL API response.
 */
internal data class GraphqlErrorException(
  val errors: List<GraphqlError>
) : GraphqlException(
  errors.joinToString(
    "\n"
  )
)
