/*
 * Converts a placed GraphQL ad into native ad data, or null, through the imported toNativeAd
 * extension.
 */
package app.products.pricetag

import nativead.NativeAdData as Ad
import placement.toNativeAd as toAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement

object AdPlacementMapper : (GraphqlAdWithPlacement) -> Ad? {
    override fun invoke(placedAd: GraphqlAdWithPlacement) = placedAd.toAd()
}
