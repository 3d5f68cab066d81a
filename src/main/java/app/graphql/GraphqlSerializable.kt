package app.graphql

/**
 * An interface which denotes a thing as capable of producing its GraphQL form.
 */
interface GraphqlSerializable {
  /**
   * Serialize the contents to a GraphQL string.
   */
  public fun serialize(): String
}
