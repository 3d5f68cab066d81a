package app.graphql

sealed interface InlineFragment: ArgumentNode, HasFields {
    object InlineFragmentFactory {
        fun create(
            selectionSet: List<ArgumentNode>,
            typeCondition: TypeReference? = null
        ): InlineFragment {
            // An empty selection set is rejected because it would serialize to "...{}" or "...on
            // T{}".
            if (selectionSet.isEmpty()) {
                throw IllegalArgumentException("Selection set must contain at least one selection")
            }
            // Directives are always null when built through this factory.
            return Data(
                directives = null,
                selectionSet = selectionSet,
                typeCondition = typeCondition,
            )
        }
    }

    /**
     * An inline fragment.
     *
     * @property typeCondition The optional type condition on which this inline fragment is
     * applied to the selection set.
     * @property directives The list of directives on which this fragment is applied.
     * @property selectionSet The list of fields that this fragment will add to the
     * selection set.
     */
    private data class Data internal constructor(
        override val directives: List<Directive>? = null,
        override val selectionSet: List<ArgumentNode>,
        val typeCondition: TypeReference? = null
    ): InlineFragment {
        override fun serialize(): String {
            val directivesValue = directives?.serialize(" ", " ", "") ?: ""
            val selectionSetValue = selectionSet.serialize(" ", "{", "}")
            // Without a type condition the fragment prints as "...{...}", applying to the
            // enclosing type; with one it prints "...on T{...}".
            return when (val tc = typeCondition) {
                null -> {
                    "...$directivesValue$selectionSetValue"
                }
                else -> {
                    "...on ${tc.name}$directivesValue$selectionSetValue"
                }
            }
        }
    }
}
