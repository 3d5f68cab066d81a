/*
 * Holds one image URL paired with a density string, read from and written to JSON.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlDensity(
    val url: String,
    val density: String,
)
