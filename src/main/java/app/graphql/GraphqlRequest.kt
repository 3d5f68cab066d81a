package app.graphql

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Request body for a GraphQL call sent through Ktor, written by kotlinx serialization. name is
 * sent as "operationName". The empty companion gives a place to attach extension builders.
 */
@Serializable
data class GraphqlRequest(
    @SerialName("operationName") override val name: String,
    val query: String,
    override val variables: JsonObject? = null
) : FieldSelection {
    /**
     * alias returns the query text, not a separate field.
     */
    override val alias: String
        get() = query

    companion object
}
