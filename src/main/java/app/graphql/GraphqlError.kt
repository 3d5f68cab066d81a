package app.graphql

/**
 * A GraphQL Error object.
 */
interface GraphqlError {

  /**
   * The locations to which this error corresponds.
   */
  val locations: List<SourceLocation>

  /**
   * A description of the error.
   */
  val message: String

  /**
   * Corresponds to the path of error in the response.
   */
  val path: List<String>?

  /**
   * Extra information.
   */
  val extensions: Map<String, String>?
}
