package app.graphql

/**
 * An element which can have variable definitions associated with it.
 */
interface HasVariableDefinitions {

  /**
   * A list of the definitions active and available under this element in the AST
   */
  val variables: List<VariableDefinition>?
}
