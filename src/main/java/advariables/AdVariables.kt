package advariables

import app.graphql.VariableDefinition
import app.support.ProductMappers

/**
 * The ad variables a query with ad slots declares: adCapabilityPackId, networkId and siteId, then
 * adParams and placementId when asked for.
 */
fun VariableDefinition.VariableFactory.adVariables(hasAdParams: Boolean, hasPlacementId: Boolean): List<VariableDefinition> =
    ProductMappers.buildAdFields(this, hasAdParams, hasPlacementId)
