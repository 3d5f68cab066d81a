/*
 * Models a GraphQL fragment spread. The factory validates the name, rejects "on" and returns a
 * name-only value with no directives. That value and Data both serialize through
 * FragmentSpreadSerializer, so the output format is defined in one place.
 */
package app.graphql

sealed interface FragmentSpread: FragmentDefinition2, ArgumentNode {
    object FragmentSpreadFactory {
        fun create(name: String): FragmentSpread {
            FragmentDefinition2.validateName(name)
            if (name == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
            return GraphqlNameOnlyFragmentSpreadValue(name)
        }
    }

    object FragmentSpreadSerializer {
        fun serialize(fragmentSpread: FragmentSpread): String {
            val directivesValue = fragmentSpread.directives?.serialize(" ", " ", "") ?: ""
            // Name X with no directives gives "...X".
            return "...${fragmentSpread.name}$directivesValue"
        }
    }

    data class Data internal constructor(
        override val name: String,
        override val directives: List<Directive>? = null
    ): FragmentSpread {
        override fun serialize(): String {
            return FragmentSpreadSerializer.serialize(this)
        }
    }
}
