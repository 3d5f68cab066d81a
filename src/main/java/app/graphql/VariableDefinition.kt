/*
 * Defines query variables: the factories choose a nullable or non-null named Int or String type
 * and pass it to createVariable, which runs validateName on the name before building Data.
 */
package app.graphql

interface VariableDefinition : FragmentDefinition2, GraphqlSerializable {

  public val type: TypeRef

  public data class Data(
    override val name: String,
    override val type: TypeRef
  ) : VariableDefinition {

    override fun serialize(): String {
      // For example, intVariable("count") serializes as "$count: Int!".
      return "$${name}: ${type.serialize()}"
    }
  }

  public companion object VariableFactory {
    /**
     * nullable defaults to false, so the type is non-null Int.
     */
    fun intVariable(name: String, nullable: Boolean = false): VariableDefinition =
      createVariable(
        name,
        if (nullable) NullableNamedTypeValue("Int") else NonNullNamedTypeValue("Int")
      )

    fun stringVariable(name: String, nullable: Boolean): VariableDefinition {
      val type = if (nullable) NullableNamedTypeValue("String") else NonNullNamedTypeValue("String")
      return createVariable(name, type)
    }

    fun createVariable(name: String, type: TypeRef): VariableDefinition {
      name.validateName()
      return Data(name, type)
    }
  }
}
