package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdHeader

/**
 * Property names double as serialized field names, so renaming one, private or not, breaks
 * decoding.
 */
@Serializable
internal data class KtNamedControlAdData(
    private val adId: String,
    private val adImpressionId: String,
    private val type: String,
    private val version: String,
    private val control: String, // Used for subtitle
    private val title: String?,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdHeader {
    override fun getVersion(): String = version
    override fun getWidth(): Int = widthInPoints
    override fun getTitle(): String? = title
    override fun getType(): String = type
    override fun getAdId(): String = adId
    override fun getAdImpressionId(): String = adImpressionId
    override fun getSubtitle(): String = control
    /**
     * Size is the height in points; width is reported separately.
     */
    override fun getSize(): Int = heightInPoints
}
