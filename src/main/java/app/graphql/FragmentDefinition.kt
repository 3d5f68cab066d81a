/*
 * Models a named GraphQL fragment definition that requires a selection set and a type.
 * FragmentDefinitionFactory.create validates the name, also rejecting "on" after the shared check,
 * and builds a Data with no directives. Data.serialize writes the fragment keyword, the name, the
 * type name, any directives and the braced selection set.
 */
package app.graphql

sealed interface FragmentDefinition: FragmentDefinition2, GraphqlSerializable, HasDirectives, HasFields {
    /**
     * The selection set for the fragment.
     */
    override val selectionSet: List<ArgumentNode>

    /**
     * The GraphQL type for this fragment definition.
     */
    val type: TypeReference

    object FragmentDefinitionFactory {
        fun validateName(name: String) {
            FragmentDefinition2.validateName(name)
            // "On" is rejected because GraphQL syntax uses it to introduce the type condition.
            if (name == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
        }

        fun create(
            name: String,
            selectionSet: List<ArgumentNode>,
            type: TypeReference
        ): FragmentDefinition {
            validateName(name)
            return Data(
                name = name,
                selectionSet = selectionSet,
                type = type
            )
        }
    }

    data class Data internal constructor(
        override val directives: List<Directive>? = null,
        override val name: String,
        override val selectionSet: List<ArgumentNode>,
        override val type: TypeReference
    ) : FragmentDefinition {
        override fun serialize(): String {
            val directivesValue = directives?.serialize(" ", " ", "") ?: ""
            // For name F, type User and no directives, the output starts "fragment F on User".
            return "fragment $name on ${type.name}$directivesValue${selectionSet.serialize(" ", "{", "}")}"
        }
    }

    companion object
}
