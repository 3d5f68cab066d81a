package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import nativead.NativeAdSourceHeaderFooter

/**
 * The name the response models call the hero ad mapping by: the top list's ref is the header and
 * the bottom list's ref the footer, their ads joined in that order (see [map]).
 */
object HeroAdsMapper {
    fun map(heroTopAd: GraphqlAdRefList, heroBottomAd: GraphqlAdRefList): NativeAdSourceHeaderFooter =
        ads.graphql.mapper.map(heroTopAd, heroBottomAd)

    fun createAdSource(heroTopAd: GraphqlAdRefList, heroBottomAd: GraphqlAdRefList): NativeAdSourceHeaderFooter =
        map(heroTopAd, heroBottomAd)
}
