/*
 * Image media item with optional text, a required type, and defaults for isDefault and use. items
 * returns images whenever it is non-null, even if empty, ignoring image. Otherwise it wraps image
 * or yields an empty list.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass
import media.ImageVariant
import media.MediaItem

@JsonClass(generateAdapter = true)
data class GraphqlImageRef(
    override val altText: String?,
    override val caption: String?,
    val image: GraphqlImageFile?,
    val images: List<GraphqlImageFile>?,
    override val type: GraphqlImageType,
    override val isDefault: Boolean = false,
    override val use: String = "UNKNOWN"
) : MediaItem {

    // Falls back to the single image, then to an empty list.
    override val items: List<ImageVariant>
        get() = images
            ?: image?.let { listOf(it) }
            ?: emptyList()
}
