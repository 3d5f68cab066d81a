/*
 * Defines the common shape of GraphQL operations and one serializer for them. The serializer
 * writes the type keyword, a space, the name, then the variable definitions, directives and braced
 * selection set, in that order.
 */
package app.graphql

sealed interface Operation: FragmentDefinition2, GraphqlSerializable, HasVariableDefinitions, HasDirectives, HasFields {
    val type: String

    override val selectionSet: List<ArgumentNode>

    override fun serialize(): String

    object OperationSerializer {
        fun serializeOperation(operation: Operation): String {
            val variableDefinitionsValue = operation.variables?.serialize(",") ?: ""
            val directivesValue = operation.directives?.serialize(" ", " ", "") ?: ""
            val selectionSetBlock = operation.selectionSet.serialize(" ", "{", "}")
            val opType = operation.type
            val opName = operation.name
            // Type query and name Q give output that starts "query Q".
            return "$opType $opName$variableDefinitionsValue$directivesValue$selectionSetBlock"
        }
    }

    companion object
}
