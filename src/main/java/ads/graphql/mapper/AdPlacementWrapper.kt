/*
 * Presents a GraphQL ad placement as NativeAdData. Each read of image checks the concrete type of
 * the placement's ad and builds a fresh wrapper, with nothing cached between reads. Any type not
 * listed falls through to EmptyAdWrapper. The advertiser and body values come from the placement
 * itself rather than from its ad.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselCollectionAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageCarouselAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlListCollectionAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlNamedControlAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlOfferAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlRoundedImageCarouselAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlSuppressedAd
import nativead.NativeAdData
import nativead.NativeAdSized

internal class AdPlacementWrapper(
    private val placement: GraphqlAdWithPlacement
) : NativeAdData {

    // Wraps the placement's ad in the wrapper matching its concrete type
    override val image : NativeAdSized get() = when (val ad = placement.ad) {
        is GraphqlImageAd -> ImageAdAsImageAd(ad)
        is GraphqlRoundedImageAd -> RoundedImageAdAdapter(ad)
        is GraphqlImageCarouselAd -> ImageCarouselAdAsImageCarouselAd(ad)
        is GraphqlRoundedImageCarouselAd -> RoundedImageCarouselAdAdapter(ad)
        is GraphqlCarouselCollectionAd -> CarouselCollectionAdWrapper(ad)
        is GraphqlListCollectionAd -> AsListCollectionAd(ad)
        is GraphqlLayoutAd -> LayoutAdWrapper(ad)
        is GraphqlNamedControlAd -> AsNamedControlAd(ad)
        is GraphqlOfferAd -> AsOfferAd(ad)
        is GraphqlSuppressedAd -> AsSuppressedAd(ad)
        else -> EmptyAdWrapper(ad)
    }

    /**
     * The placement id, not any field of the ad, is reported as the advertiser.
     */
    override val advertiser : String get() = placement.placementId

    /**
     * Nullable because the placement's position is passed through as is, with no default
     * substituted.
     */
    override val body : String? get() = placement.position

    /**
     * Equality depends only on the wrapped placement, so two wrappers over equal placements are
     * interchangeable as set members or map keys, and hashCode below stays consistent with this.
     */
    override fun equals(other: Any?): Boolean =
        other is AdPlacementWrapper && placement == other.placement

    override fun hashCode(): Int = placement.hashCode()

    override fun toString(): String = "AsAdPlacementWrapper(value=$placement)"

}
