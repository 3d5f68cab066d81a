/*
 * Presents an offer ad as a footer; each property reads through to the wrapped ad on every access,
 * with offerId supplying caption and height supplying size.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlOfferAd
import nativead.NativeAdFooter

@JvmInline
value class AsOfferAd(val value: GraphqlOfferAd) : NativeAdFooter {
    override val body: String
        get() = value.version
    override val width: Int
        get() = value.width
    override val type: String
        get() = value.type
    override val key: String
        get() = value.aid
    override val advertiser: String
        get() = value.aiid
    override val caption: String
        get() = value.offerId
    override val size: Int
        get() = value.height
}
