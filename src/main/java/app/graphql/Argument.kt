package app.graphql

/**
 * A definition of an argument. Arguments can then be used in a field definition.
 */
interface Argument : FragmentDefinition2, GraphqlSerializable {

  /**
   * Every factory checks names with validateName before building, so an invalid name fails at
   * construction rather than at serialization.
   */
  public companion object ArgumentFactory {
    fun stringArgument(name: String, value: String): Argument {
      name.validateName()
      return GraphqlArgumentImpl(name, value)
    }

    fun listArgument(name: String, vararg values: String): Argument {
      name.validateName()
      return GraphqlListArgument(name, values.toList(), ::stringValueFormatter)
    }

    fun formattedStringArgument(name: String, value: String?): Argument {
      name.validateName()
      return GraphqlArgumentImpl(name, value, ::stringValueFormatter)
    }

    fun intArgument(name: String, value: Int?): Argument {
      name.validateName()
      return GraphqlArgumentImpl(name, value)
    }

    fun floatArgument(name: String, value: Double?): Argument {
      name.validateName()
      return GraphqlArgumentImpl(name, value)
    }

    fun variableArgument(name: String, variableName: String): Argument {
      name.validateName()
      // Both the argument name and the referenced variable name are checked, because both are
      // written out verbatim.
      variableName.validateName()
      return GraphqlVariableArgument(name, variableName)
    }

    // Quotes the value as a GraphQL string literal, escaping backslashes and quotes
    private fun stringValueFormatter(value: String?) =
      value?.let { "\"${it.replace("\\", "\\\\").replace("\"", "\\\"")}\"" } ?: "null"
  }
}
