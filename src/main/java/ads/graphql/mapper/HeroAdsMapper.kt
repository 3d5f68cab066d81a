package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeAdSourceWithHeader
import placement.toNativeAd

/**
 * Maps the hero ad ref lists to a single ad source.
 * The ads of all lists are joined in order; the first list's ref is the top ad ref
 * and the second list's ref is the bottom ad ref.
 */
fun map(
    heroPair: GraphqlAdRefList,
    heroLeadHeader: GraphqlAdRefList,
    vararg heroLeadChild: GraphqlAdRefList
): NativeAdSourceHeaderFooter {
    // All ads are joined into one item header list in order: pair, lead header, then each child
    // list in argument order. With no children, only the first two lists contribute.
    return NativeAdSourceWithHeader(
        list = heroPair.adList
            .asSequence()
            .plus(heroLeadHeader.adList)
            .plus(heroLeadChild.asSequence().flatMap { heroLead -> heroLead.adList })
            .map { it.toNativeAd() }
            .toList(),
        header = heroPair.adRef,
        footer = heroLeadHeader.adRef,
    )
}
