/*
 * An Argument that serializes to whatever its lambda returns, omitting name.
 */
package app.graphql

internal data class GraphqlCustomArgument(
  override val name: String,
  val customSerialization: () -> String
) : Argument {

  override fun serialize(): String {
    return customSerialization()
  }
}
