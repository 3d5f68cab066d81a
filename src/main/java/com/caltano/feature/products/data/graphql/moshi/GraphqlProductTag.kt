/*
 * A product tag decoded from GraphQL and exposed as TagInfo. Here icon returns the single image
 * field, and label returns the tag's code instead of its title.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.TagInfo
import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import media.MediaItem

@JsonClass(generateAdapter = true)
data class GraphqlProductTag(
    val code: String,
    override val description: String?,
    override val id: String,
    val images: List<GraphqlImageRef>?,
    val image: GraphqlImageRef?,
    override val title: String?,
    override val type: String,
    override val value: String?
) : TagInfo {
    override val icon: MediaItem?
        get() = image
    override val label: String?
        get() = code
}
