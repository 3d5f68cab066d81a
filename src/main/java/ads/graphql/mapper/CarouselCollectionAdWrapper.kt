/*
 * Adapts a GraphQL carousel collection ad to NativeAdCarousel. Scalar fields are forwarded
 * directly, and the placements are exposed as item wrappers.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselCollectionAd
import nativead.NativeAdCarousel

internal class CarouselCollectionAdWrapper(
    private val ad: GraphqlCarouselCollectionAd
) : NativeAdCarousel {

    override val type: String get() = ad.type

    override val width: Int get() = ad.width

    override val key: String get() = ad.aid

    override val advertiser: String get() = ad.aiid

    /**
     * The body slot holds the ad's version string, not display text.
     */
    override val body: String get() = ad.version

    override val title: String get() = ad.title

    /**
     * The second body slot carries the subtitle.
     */
    override val body2: String get() = ad.subtitle

    override val size: Int get() = ad.height

    /**
     * Builds a new list of wrappers on every read in placement order, and an empty placements list
     * yields an empty list.
     */
    override val items get() = ad.placements
        .map { CarouselCollectionAdItemWrapper(it) }

    override fun equals(other: Any?): Boolean =
        other is CarouselCollectionAdWrapper && ad == other.ad

    override fun hashCode(): Int = ad.hashCode()

    override fun toString(): String = "AsCarouselCollectionAd(value=$ad)"
}
