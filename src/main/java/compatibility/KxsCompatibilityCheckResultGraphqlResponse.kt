package compatibility

import app.graphql.GraphqlError
import app.graphql.HasErrors
import kotlinx.serialization.Serializable

/**
 * The CompatibilityCheck query's answer.
 */
@Serializable
internal data class KxsCompatibilityCheckResultGraphqlResponse(
    val data: KxsCompatibilityCheckData? = null,
    val error: String? = null,
    override val errors: List<GraphqlError>? = null
): HasErrors<Any>
