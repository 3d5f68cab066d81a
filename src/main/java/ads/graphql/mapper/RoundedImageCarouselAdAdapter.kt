/*
 * Adapts a GraphqlRoundedImageCarouselAd to NativeAdLayout by reading each property from the
 * wrapped ad on every access, with isLoaded always true.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageCarouselAd
import nativead.NativeAdLayout
import nativead.NativeAdMetadata

class RoundedImageCarouselAdAdapter(
    val roundedImageCarouselAd: GraphqlRoundedImageCarouselAd,
) : NativeAdLayout {
    override val body get() = roundedImageCarouselAd.version

    override val isLoaded: Boolean get() = true

    override val size get() = roundedImageCarouselAd.height

    override val type get() = roundedImageCarouselAd.type

    override val key get() = roundedImageCarouselAd.aid

    override val advertiser get() = roundedImageCarouselAd.aiid

    override val width get() = roundedImageCarouselAd.width

    /**
     * A null carouselPages gives an empty list rather than null; otherwise each page is wrapped in
     * a CarouselPageWrapper in the same order, and a new list is built on each read.
     */
    override val metadata: List<NativeAdMetadata>
        get() = roundedImageCarouselAd.carouselPages?.map(::CarouselPageWrapper) ?: emptyList()

    /**
     * Equality and hash both use the wrapped ad, so adapters over equal ads count as one in sets
     * and map keys.
     */
    override fun equals(other: Any?): Boolean =
        other is RoundedImageCarouselAdAdapter && roundedImageCarouselAd == other.roundedImageCarouselAd

    override fun hashCode(): Int = roundedImageCarouselAd.hashCode()

    override fun toString(): String = "RoundedImageCarouselAdAsImageCarouselAd(value=$roundedImageCarouselAd)"
}
