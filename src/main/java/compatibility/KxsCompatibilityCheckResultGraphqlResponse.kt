package compatibility

import app.graphql.GraphqlError
import app.graphql.HasErrors
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The data field is contextual, so a serializer for its runtime type must be registered for
 * encoding to succeed.
 */
@Serializable
internal data class KxsCompatibilityCheckResultGraphqlResponse(
    @Contextual val data: Any? = null,
    val error: String? = null,
    override val errors: List<GraphqlError>? = null
): HasErrors<Any>
