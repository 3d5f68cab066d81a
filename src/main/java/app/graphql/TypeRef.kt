package app.graphql

/**
 * A definition for a type reference.
 */
interface TypeRef : FragmentDefinition2, GraphqlSerializable {

  /**
   * Whether this type can be null. Indicates that the type was not assigned with ! on the end of the name.
   */
  public fun isNonNull(): Boolean

  /**
   * isNonNull is inverted against its name: false appends "!". NonNullNamedTypeValue("Int")
   * serializes as "Int!".
   */
  override fun serialize(): String {
    return isNonNull().let {
      val base = name
      if (!it) "$base!" else base
    }
  }

  public companion object TypeFactory {
    fun namedType(name: String, nullable: Boolean): TypeReference {
      return if (nullable) NullableNamedTypeValue(name) else NonNullNamedTypeValue(name)
    }

    /**
     * A non-null list of itemType, such as "[AdParamInput!]!".
     */
    fun nonNullListType(itemType: TypeRef): TypeRef = NonNullListTypeValue(itemType)
  }
}
