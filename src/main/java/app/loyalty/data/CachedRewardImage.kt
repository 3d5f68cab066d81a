package app.loyalty.data

import media.ImageVariant
import media.MediaType
import scanning.RewardDisplayable

/**
 * Each image is its own single variant, so items and variants both hold only this instance.
 */
data class CachedRewardImage(override val density: String,
    override val url: String,
    override val use: String,
    private val backgroundColor: String
) : RewardDisplayable {
    override val items: List<ImageVariant>
        get() = listOf(this)
    override fun getVariants(): List<ImageVariant> = items
    override val altText: String?
        get() = null
    override val caption: String?
        get() = null
    override val type: MediaType
        get()= MediaType.EMPTY
    /**
     * The preview is the background colour string, not an image address.
     */
    override val preview: String
        get() = backgroundColor
    /**
     * Device class is not cached, so every image reports the same fixed value.
     */
    override val deviceClass: String
        get() = "UNKNOWN"
    override val isDefault: Boolean
        get() = false
}
