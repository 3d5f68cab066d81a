package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import media.ImageVariant
import media.MediaItem

/**
 * altText, caption and type are required; image and images may be absent or null; isDefault
 * defaults to false and use to "UNKNOWN".
 */
@JsonClass(generateAdapter = true)
data class GraphqlImageRef(
    @get:JvmName("altTextValue") val altText: String,
    @get:JvmName("captionValue") val caption: String,
    val image: GraphqlImageFile?,
    val images: List<GraphqlImageFile>?,
    override val type: GraphqlImageType,
    @get:JvmName("isDefaultValue") val isDefault: Boolean = false,
    @get:JvmName("useValue") val use: String = "UNKNOWN"
) : MediaItem {
  override fun getAltText(): String = altText
  override fun getCaption(): String = caption
  override fun isDefault(): Boolean = isDefault
  override fun getUse(): String = use

  /**
   * When both are present, images wins over image, and a single image becomes a one-item list.
   */
  override fun getItems(): List<ImageVariant> {
      images?.let { return it }
      image?.let { return listOf(it) }
      return emptyList()
    }
}
