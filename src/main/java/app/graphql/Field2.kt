/*
 * Models a GraphQL field and builds its text form. create checks the alias, when one is given, and
 * the name through FragmentDefinition2.validateName, then stores every part in a private Data
 * record. ofName and typenameField return a lighter name-only value instead. Data.serialize joins
 * alias, name, arguments, directives and selection set in that order, and each null part adds an
 * empty string.
 */
package app.graphql

sealed interface Field2: FragmentDefinition2, ArgumentNode, HasArguments, HasFields {
    /**
     * The field alias.
     */
    val alias: String?

    private data class Data(
        override val alias: String?,
        override val arguments: List<Argument>?,
        override val name: String,
        override val directives: List<Directive>?,
        override val selectionSet: List<ArgumentNode>?
    ): Field2 {
        override fun serialize(): String {
            // With alias "a" and name "b" the output starts "a: b"; with a null alias it starts
            // with the name alone.
            val aliasValue = alias?.let { "$it: " } ?: ""
            val argumentsValue = arguments?.serialize(",") ?: ""
            val directivesValue = directives?.serialize(" ", " ", "") ?: ""
            val selectionSetValue = selectionSet?.serialize(" ", "{", "}") ?: ""
            return "$aliasValue$name$argumentsValue$directivesValue$selectionSetValue"
        }
    }

    companion object FieldFactory {
        fun create(
            alias: String? = null,
            arguments: List<Argument>? = null,
            name: String,
            directives: List<Directive>? = null,
            selectionSet: List<ArgumentNode>? = null
        ): Field2 {
            alias?.let { FragmentDefinition2.validateName(alias) }
            FragmentDefinition2.validateName(name)
            return Data(
                alias = alias,
                arguments = arguments,
                name = name,
                directives = directives,
                selectionSet = selectionSet
            )
        }

        fun ofName(name: String): Field2 {
            FragmentDefinition2.validateName(name)
            return GraphqlNameOnlyFieldValue(name)
        }

        /**
         * The name is not validated here, and serialize emits this fixed name unchanged.
         */
        fun typenameField(): Field2 = GraphqlNameOnlyFieldValue("__typename")
    }
}
