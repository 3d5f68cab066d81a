package placement

import ads.graphql.mapper.AdPlacementWrapper
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import nativead.NativeAdData

/**
 * Reads a GraphQL ad placement as native ad data; the wrapper reads through, nothing is copied.
 */
fun GraphqlAdWithPlacement.toNativeAd(): NativeAdData = AdPlacementWrapper(this)
