/*
 * Serializable image variant that pairs density and device class labels with a URL, under a fixed
 * serial name.
 */
package app.taxonomy3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import media.ImageVariant

@Serializable
@SerialName("com.caltano.framework.taxonomy.data.ksx.KxsImageMeta")
data class KxsImageMeta(
    override val density: String,
    override val deviceClass: String,
    override val url: String
) : ImageVariant
