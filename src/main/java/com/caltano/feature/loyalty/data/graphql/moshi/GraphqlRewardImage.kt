/*
 * Holds one reward image from GraphQL and presents it as a RewardDisplayable that is its own
 * single variant, with fixed values for the media fields the JSON lacks.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import media.ImageVariant
import media.MediaType
import scanning.RewardDisplayable

@JsonClass(generateAdapter = true)
data class GraphqlRewardImage(
    val backgroundColor: String,
    @Json(name = "imageDensity") override val density: String,
    @Json(name = "purpose") override val use: String,
    override val url: String
) : RewardDisplayable {
    override val preview: String get() = backgroundColor
    /**
     * items wraps this object in a one-element list, and getVariants returns that same list, so
     * each image has exactly one variant.
     */
    override val items: List<ImageVariant> get() = listOf(this)
    override fun getVariants(): List<ImageVariant> = items
    override val type: MediaType
        get() = MediaType.EMPTY
    override val altText: String? get() = null
    override val deviceClass: String get() = "UNKNOWN"
    override val isDefault: Boolean get() = false
    override val caption: String? get() = null
}
