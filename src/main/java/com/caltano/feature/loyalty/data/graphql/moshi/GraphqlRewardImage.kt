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
    @Json(name = "purpose") val use: String,
    override val url: String
) : RewardDisplayable {
    /**
     * The background colour string stands in for the preview value.
     */
    override fun preview(): String = backgroundColor
    /**
     * Each image is its own single variant, so the list always holds exactly one element.
     */
    override fun imageVariants(): List<ImageVariant> = listOf(this)
    override fun variants(): List<ImageVariant> = imageVariants()
    override fun purpose(): String = use
    override val type: MediaType
        get() = MediaType.EMPTY
    override fun altText(): String? = null
    /**
     * No device class comes from the server, so every image reports the same fixed value.
     */
    override fun deviceClass(): String = "UNKNOWN"
    override fun isDefault(): Boolean = false
    override fun caption(): String? = null
}
