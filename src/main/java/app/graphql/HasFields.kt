package app.graphql

/**
 * An interface which represents the ability to select fields for inclusion in a query.
 */
interface HasFields {

  /**
   * A list of the fields that are selected for return by a query.
   */
  public val selectionSet: List<ArgumentNode>?
}
