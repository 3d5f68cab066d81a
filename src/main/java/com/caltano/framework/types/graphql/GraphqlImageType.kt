/*
 * Media type dimensions with a description; the JSON key type maps to the name property of
 * MediaType.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import media.MediaType

@JsonClass(generateAdapter = true)
data class GraphqlImageType(
        override val description: String,
        override val height: Int,
        @Json(name = "type") override val name: String,
        override val width: Int
) : MediaType
