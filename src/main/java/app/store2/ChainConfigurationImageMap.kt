/*
 * Immutable value holder for a chain's display name, image base URL, and chain and store
 * identifiers, with optional fields defaulting to null or false.
 */
package app.store2

data class ChainConfigurationImageMap(
    val displayName: String,
    val imageBaseUrl: String,
    val chainId: String,
    val storeId: String,
    val imageIdentifier: String? = null,
    val contentDescription: String? = null,
    val forceChainIdIconLookup: Boolean = false,
    val id: String,
)
