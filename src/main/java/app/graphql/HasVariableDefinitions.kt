package app.graphql

/**
 * An element which can have variable definitions associated with it.
 */
internal interface HasVariableDefinitions {

  /**
   * A list of the definitions active and available under this element in the AST
   */
  fun variableDefinitions(): List<VariableDefinition>?
}
