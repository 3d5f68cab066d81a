package app.graphql

/**
 * The empty SelectionFactory companion gives a place to attach extension factory functions.
 */
interface FieldSelection : FragmentDefinition2 {

  /**
   * Variables to be passed in to the field.
   */
  val variables: Map<String, Any?>?
  val alias: String

  public companion object SelectionFactory
}
