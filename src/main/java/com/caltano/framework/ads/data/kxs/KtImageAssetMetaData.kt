package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import media.ImageVariant
import nativead.ClickAction
import nativead.NativeAdContent

/**
 * None of these fields has a default, so decoding needs all five, including revision, which
 * layoutId returns.
 */
@Serializable
data class KtImageAssetMetaData(
    override val action: ClickAction,
    val altText: String,
    override val id: String,
    val imageMetadataList: List<ImageVariant>,
    val revision: Int
) : NativeAdContent {
    // Computed views over the serialized fields, so they add no serialized elements
    override val body get() = altText
    override val layoutId get() = revision
    override val mediaItems get() = imageMetadataList
}
