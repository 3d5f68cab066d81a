/*
 * Serializes a named list argument, formatting each element with the supplied formatter.
 */
package app.graphql

data class GraphqlListArgument<T>(
    override val name: String,
    val literal: List<T>,
    val formatter: (T) -> String,
): Argument {
    override fun serialize(): String {
        return "$name: [${literal.joinToString(",", transform = formatter)}]"
    }
}
