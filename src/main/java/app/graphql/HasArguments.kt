package app.graphql

/**
 * An interface which represents the ability to specify arguments for inclusion in a query.
 */
interface HasArguments  {

  /**
   * Parameters that are applicable to this field.
   */
  public val arguments: List<Argument>?
}
