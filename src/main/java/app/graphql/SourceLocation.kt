package app.graphql

/**
 * Source location in the document.
 */
interface SourceLocation {

  /**
   * The line of the source location
   */
  public val line: Int

  /**
   * The column of the source location
   */
  public val column: Int
}
