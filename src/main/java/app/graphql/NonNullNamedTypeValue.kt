/*
 * Its isNonNull returns false, so TypeRef.serialize appends "!", giving "Int!".
 */
package app.graphql

@JvmInline
internal value class NonNullNamedTypeValue(
  private val value: String
) : TypeReference {
  override val name: String
    get() = value

  override fun isNonNull() = false
}
