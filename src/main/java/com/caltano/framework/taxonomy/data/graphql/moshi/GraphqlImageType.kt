package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import media.MediaType

/**
 * The JSON key "type" maps to name; all four fields are required, and height and width are plain
 * Ints.
 */
@JsonClass(generateAdapter = true)
data class GraphqlImageType(
    override val description: String,
    @get:JvmName("heightValue") val height: Int,
    @Json(name = "type")
    override val name: String,
    @get:JvmName("widthValue") val width: Int
) : MediaType {
    override fun getHeight(): Int = height
    override fun getWidth(): Int = width
}
