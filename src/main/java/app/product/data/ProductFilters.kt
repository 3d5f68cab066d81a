package app.product.data

import app.product.Section
import session.UserSessionContext

/**
 * The filters stored under key for chainId and identifier (the map is grouped by chain, then by
 * identifier), or null when none are stored.
 */
@Suppress("UNCHECKED_CAST")
fun UserSessionContext.productFilters(key: String, chainId: String, identifier: String): List<Section>? =
    (getValue(key) as Map<String, Map<String, List<Section>>>?)?.get(chainId)?.get(identifier)
