package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageCarouselAd
import nativead.NativeAdLayout
import nativead.NativeAdMetadata

/**
 * Wraps one rounded image carousel ad; getters delegate to it, and equality follows it alone.
 */
class RoundedImageCarouselAdAdapter(
    val roundedImageCarouselAd: GraphqlRoundedImageCarouselAd,
) : NativeAdLayout {
    override fun getTargetUrl() = roundedImageCarouselAd.targetUrl

    /**
     * Always true, whatever the wrapped ad holds.
     */
    override fun isRounded(): Boolean = true

    override fun getHeight() = roundedImageCarouselAd.height

    override fun getType() = roundedImageCarouselAd.type

    override fun getId() = roundedImageCarouselAd.id

    override fun getName() = roundedImageCarouselAd.name

    override fun getWidth() = roundedImageCarouselAd.width

    /**
     * Null carousel pages give an empty list, never null; each page is wrapped in order, so three
     * pages give three entries.
     */
    override fun getMetadata(): List<NativeAdMetadata> =
        roundedImageCarouselAd.carouselPages?.map(::CarouselPageWrapper) ?: emptyList()

    /**
     * Equality and hash both follow the wrapped ad only, keeping them consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is RoundedImageCarouselAdAdapter && roundedImageCarouselAd == other.roundedImageCarouselAd

    override fun hashCode(): Int = roundedImageCarouselAd.hashCode()

    override fun toString(): String = "RoundedImageCarouselAdAsImageCarouselAd(value=$roundedImageCarouselAd)"
}
