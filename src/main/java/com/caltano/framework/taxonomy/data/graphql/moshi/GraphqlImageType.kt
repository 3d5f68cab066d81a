/*
 * Holds an image type's description, size and name, with the JSON key type mapped to name for
 * MediaType.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import media.MediaType

@JsonClass(generateAdapter = true)
data class GraphqlImageType(
    override val description: String,
    override val height: Int,
    @Json(name = "type")
    override val name: String,
    override val width: Int
) : MediaType
