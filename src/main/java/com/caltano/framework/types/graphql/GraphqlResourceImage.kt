/*
 * Holds image alt text, a default flag, an optional use, and density URLs.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlResourceImage(
    val altText: String,
    val default: Boolean,
    val use: String?,
    val urls: List<GraphqlSwiftlyImageDensityUrl>
)
