/*
 * Adapts a GraphqlRoundedImageAd to NativeAdVisibility by reading each property from the wrapped
 * ad on every access, so the adapter copies no fields and isVisible is always true.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageAd
import nativead.NativeAdContent
import nativead.NativeAdVisibility

class RoundedImageAdAdapter(
    val roundedImageAd: GraphqlRoundedImageAd,
) : NativeAdVisibility {
    /**
     * A new ImageAssetMetaWrapper is built around the ad's image on each read.
     */
    override val placement: NativeAdContent
        get() = ImageAssetMetaWrapper(roundedImageAd.image)

    override val body get() = roundedImageAd.version

    override val isVisible: Boolean get() = true

    override val size get() = roundedImageAd.height

    override val type get() = roundedImageAd.type

    override val key get() = roundedImageAd.aid

    override val advertiser get() = roundedImageAd.aiid

    override val width get() = roundedImageAd.width

    /**
     * Two adapters are equal only when their wrapped ads are equal, and hashCode uses the same ad,
     * so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is RoundedImageAdAdapter && roundedImageAd == other.roundedImageAd

    override fun hashCode(): Int = roundedImageAd.hashCode()

    override fun toString(): String = "RoundedImageAdAsImageAd(value=$roundedImageAd)"
}
