/*
 * Describes an image by alt text, caption and type, with a single file or a list of files.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import media.ImageVariant
import media.MediaItem

@JsonClass(generateAdapter = true)
data class GraphqlImageRef(
    override val altText: String,
    override val caption: String,
    val image: GraphqlImageFile?,
    val images: List<GraphqlImageFile>?,
    override val type: GraphqlImageType,
    override val isDefault: Boolean = false,
    override val use: String = "UNKNOWN"
) : MediaItem {

  /**
   * Returns images when it is non-null, even if empty, otherwise image wrapped in a list,
   * otherwise an empty list.
   */
  override val items: List<ImageVariant>
    get() {
      images?.let { return it }
      image?.let { return listOf(it) }
      return emptyList()
    }
}
