package app.graphql

/**
 * An interface which marks any [T] as able to have errors.
 */
interface HasErrors<out T> {
  /**
   * Any errors which occurred.
   */
  public val errors: List<GraphqlError>?
}
