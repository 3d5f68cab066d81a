/*
 * Its isNonNull returns true, so TypeRef.serialize outputs the bare name "String".
 */
package app.graphql

@JvmInline
internal value class NullableNamedTypeValue(
  private val value: String
) : TypeReference {
  override val name: String
    get() = value

  override fun isNonNull() = true
}
