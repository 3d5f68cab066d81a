/*
 * Holds a GraphQL mutation whose type is fixed to "mutation" and whose text comes from the shared
 * Operation serializer.
 */
package app.graphql

internal data class MutationOperation(
    override val directives: List<Directive>?,
    override val name: String,
    override val selectionSet: List<ArgumentNode>,
    override val variables: List<VariableDefinition>?
): Operation {
    /**
     * OperationSerializer reads this value as the leading keyword of the output.
     */
    override val type: String get() = "mutation"

    override fun serialize(): String {
        return Operation.OperationSerializer.serializeOperation(this)
    }

    // Printed in the same Data(...) form as the other operation types.
    override fun toString(): String =
        "Data(directives=$directives, name=$name, selectionSet=$selectionSet, variables=$variables)"
}
