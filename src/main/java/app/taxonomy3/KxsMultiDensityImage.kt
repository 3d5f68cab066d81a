/*
 * Serializable media item holding image variants along with its type, use and default flag; alt
 * text and caption default to null.
 */
package app.taxonomy3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import media.ImageVariant
import media.MediaItem
import media.MediaType

@Serializable
@SerialName("com.caltano.framework.taxonomy.data.ksx.KxsMultiDensityImage")
data class KxsMultiDensityImage(
    override val altText: String? = null,
    override val caption: String? = null,
    override val isDefault: Boolean,
    val metadata: List<ImageVariant>,
    override val type: MediaType,
    override val use: String,
) : MediaItem {
    /**
     * Returns metadata unchanged as the item list.
     */
    override val items: List<ImageVariant> get() = metadata
}
