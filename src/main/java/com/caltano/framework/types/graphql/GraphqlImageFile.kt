/*
 * Image variant whose JSON keys device and uri map to the deviceClass and url properties of
 * ImageVariant.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import media.ImageVariant

@JsonClass(generateAdapter = true)
data class GraphqlImageFile(
    override val density: String,
    @Json(name = "device") override val deviceClass: String,
    @Json(name = "uri") override val url: String,
) : ImageVariant
