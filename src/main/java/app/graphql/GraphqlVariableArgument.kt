/*
 * Binds an argument to a query variable: ("first", "n") serializes as "first: $n".
 */
package app.graphql

internal data class GraphqlVariableArgument(
  override val name: String,
  val variableName: String
) : Argument {

  override fun serialize(): String {
    return "$name: $$variableName"
  }
}
