package app.graphql

/**
 * Models the definition of an argument, with an assigned value.
 */
internal data class GraphqlArgumentImpl<T>(
  override val name: String,
  val value: T,
  val formatter: (T) -> String = { it?.toString() ?: "null" }
) :
  Argument {

  // The default formatter writes a null value as the literal null, for example "limit: null".
  override fun serialize(): String {
    return "$name: ${formatter(value)}"
  }
}
