/*
 * Represents a query operation: its Data record supplies the fixed "query" type and hands text
 * output to Operation.OperationSerializer.
 */
package app.graphql

sealed interface QueryOperation: Operation {
    companion object

    internal data class Data(
        override val directives: List<Directive>?,
        override val name: String,
        override val selectionSet: List<ArgumentNode>,
        override val variables: List<VariableDefinition>?
    ): QueryOperation {
        override val type: String get() = "query"

        /**
         * Uses the same format as mutations.
         */
        override fun serialize(): String {
            return Operation.OperationSerializer.serializeOperation(this)
        }
    }
}
