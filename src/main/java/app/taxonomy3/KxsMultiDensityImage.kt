package app.taxonomy3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import media.ImageVariant
import media.MediaItem
import media.MediaType

/**
 * Metadata and type are held as interface types, so their concrete classes must be known to the
 * serializer; the optional text fields default to null.
 */
@Serializable
@SerialName("com.caltano.framework.taxonomy.data.ksx.KxsMultiDensityImage")
data class KxsMultiDensityImage(
    @get:JvmName("altTextOrNull") val altText: String? = null,
    @get:JvmName("captionOrNull") val caption: String? = null,
    @get:JvmName("isDefaultValue") val isDefault: Boolean,
    val metadata: List<ImageVariant>,
    override val type: MediaType,
    @get:JvmName("useValue") val use: String,
) : MediaItem {
    // A missing alt text or caption reads as empty; the variants are the metadata.
    override fun getAltText(): String = altText.orEmpty()
    override fun getCaption(): String = caption.orEmpty()
    override fun isDefault(): Boolean = isDefault
    override fun getItems(): List<ImageVariant> = metadata
    override fun getUse(): String = use
}
