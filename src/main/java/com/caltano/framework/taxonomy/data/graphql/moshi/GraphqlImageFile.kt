/*
 * Holds one image file, read from the JSON keys density, device and uri into the ImageVariant
 * properties.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import media.ImageVariant

@JsonClass(generateAdapter = true)
data class GraphqlImageFile(
    override val density: String,
    @Json(name = "device")
    override val deviceClass: String,
    @Json(name = "uri")
    override val url: String
) : ImageVariant
