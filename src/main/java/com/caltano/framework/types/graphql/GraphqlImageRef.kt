package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass
import media.ImageVariant
import media.MediaItem

/**
 * Only type is required; isDefault and use have defaults when absent from JSON.
 */
@JsonClass(generateAdapter = true)
data class GraphqlImageRef(
    @get:JvmName("altTextOrNull") val altText: String?,
    @get:JvmName("captionOrNull") val caption: String?,
    val image: GraphqlImageFile?,
    val images: List<GraphqlImageFile>?,
    override val type: GraphqlImageType,
    @get:JvmName("isDefaultValue") val isDefault: Boolean = false,
    @get:JvmName("useValue") val use: String = "UNKNOWN"
) : MediaItem {
    // A missing alt text or caption reads as empty.
    override fun getAltText(): String = altText.orEmpty()
    override fun getCaption(): String = caption.orEmpty()
    override fun isDefault(): Boolean = isDefault
    override fun getUse(): String = use


    // Falls back to the single image, then to an empty list.
    override fun getItems(): List<ImageVariant> =
        images
            ?: image?.let { listOf(it) }
            ?: emptyList()
}
