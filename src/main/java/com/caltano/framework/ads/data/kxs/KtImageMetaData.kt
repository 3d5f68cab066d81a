/*
 * Serializable image entry whose three constructor fields directly implement the ImageVariant
 * properties.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import media.ImageVariant

@Serializable
internal data class KtImageMetaData(
    override val density: String,
    override val deviceClass: String,
    override val url: String
) : ImageVariant
