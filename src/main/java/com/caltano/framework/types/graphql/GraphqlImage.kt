/*
 * Carries four required strings describing an image: background colour, density, purpose and URL.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlImage(
    val backgroundColor: String,
    val imageDensity: String,
    val purpose: String,
    val url: String,
)
