package app.graphql

/**
 * An exception that occurred in GraphQL API.
 */
internal sealed class GraphqlException(
  message: String?
) :
  Exception(message)
