package app.graphql

/**
 * A named element of the GraphQL document: an operation, field, fragment, argument, directive,
 * variable or type. The name is written out verbatim, so every factory checks it with
 * [validateName] before building.
 */
interface FragmentDefinition2 {

  /**
   * The name of this element.
   */
  val name: String

  public companion object NameValidator {
    private val NAME_PATTERN = Regex("[_A-Za-z][_0-9A-Za-z]*")

    /**
     * Checks [name] against the GraphQL Name grammar, [_A-Za-z][_0-9A-Za-z]*. Names starting
     * with "__" are reserved for introspection, so they are refused as well.
     */
    fun validateName(name: String) {
      if (!NAME_PATTERN.matches(name)) {
        throw IllegalArgumentException("Invalid GraphQL name '$name'")
      }
      if (name.startsWith("__")) {
        throw IllegalArgumentException("Names starting with '__' are reserved: '$name'")
      }
    }
  }
}

/**
 * Checks this string as a GraphQL name; see [FragmentDefinition2.validateName].
 */
internal fun String.validateName() = FragmentDefinition2.validateName(this)
