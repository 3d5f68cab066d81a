/*
 * Serializable record pairing a string value with three byte-sized identifiers.
 */
package com.caltano.feature.products.data.kxs

import kotlinx.serialization.Serializable

@Serializable
data class KxsPlu(
    val encodingId: Byte,
    val storeScopeId: Byte,
    val symbologyId: Byte,
    val value: String,
)
