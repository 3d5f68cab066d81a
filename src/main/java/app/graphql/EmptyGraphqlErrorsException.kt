package app.graphql

/**
 * A GraphQL API response that failed without listing any errors (a missing or empty "errors").
 */
internal class EmptyGraphqlErrorsException : GraphqlException(
  "GraphQL response reported no errors"
)
