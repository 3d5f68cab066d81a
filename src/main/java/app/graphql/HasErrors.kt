package app.graphql

/**
 * An interface which marks any [T] as able to have errors.
 */
internal interface HasErrors<out T> {
  /**
   * Any errors which occurred.
   */
  public fun errors(): List<GraphqlError>
}
