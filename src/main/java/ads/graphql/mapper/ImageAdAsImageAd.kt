/*
 * Presents an image ad with visibility, wrapping its image as the placement content and reading
 * the other fields through to the wrapped ad.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAd
import nativead.NativeAdContent
import nativead.NativeAdVisibility

@JvmInline
value class ImageAdAsImageAd(
    val value: GraphqlImageAd
) : NativeAdVisibility {
    /**
     * Builds a new wrapper on each read.
     */
    override val placement: NativeAdContent
        get() = ImageAssetMetaWrapper(value.image)

    override val body: String
        get() = value.version

    /**
     * Always false, regardless of the wrapped ad.
     */
    override val isVisible: Boolean
        get() = false

    override val width: Int
        get() = value.width

    override val type: String
        get() = value.type

    override val key: String
        get() = value.aid

    override val advertiser: String
        get() = value.aiid

    override val size: Int
        get() = value.height
}
