/*
 * Brackets the item's serialized type; isNonNull false then adds "!", giving "[Int!]!".
 */
package app.graphql

@JvmInline
internal value class NonNullListTypeValue(
  private val parameterizedType: TypeRef
) : TypeRef {
  override val name: String
    get() = "[${parameterizedType.serialize()}]"

  override fun isNonNull() = false
}
