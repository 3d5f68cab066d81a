package app.versioncheck.graphql

import app.graphql.Argument
import app.graphql.Field2
import app.graphql.FragmentDefinition2
import app.graphql.GraphqlRequest
import app.graphql.QueryOperation

/**
 * Builds the CompatibilityCheck query, which asks the backend whether this version of the app may
 * still run and whether an upgrade is recommended. appId and appVersion are sent as formatted
 * string arguments; the request has no variables.
 */
fun GraphqlRequest.Companion.compatibilityCheck(appId: String, appVersion: String): GraphqlRequest {
    val selections = listOf(
        Field2.create(
            arguments = listOf(
                Argument.formattedStringArgument("appId", appId),
                Argument.formattedStringArgument("version", appVersion)
            ),
            name = "compatibilityCheck",
            selectionSet = listOf(
                Field2.ofName("isCompatible"),
                Field2.ofName("isUpgradeRecommended"),
                Field2.ofName("minimumVersion"),
                Field2.ofName("recommendedVersion")
            )
        )
    )
    // The operation name is validated before the request is built, so an invalid name fails here.
    FragmentDefinition2.validateName("CompatibilityCheck")
    val operation = QueryOperation.Data(null, "CompatibilityCheck", selections, null)
    return GraphqlRequest(operation.name, operation.serialize())
}
