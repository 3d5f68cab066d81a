/*
 * Adapts a GraphQL layout ad to NativeAdListHolder. Scalar fields are forwarded, and its rows
 * become the held ads.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd
import nativead.NativeAdListHolder

internal class LayoutAdWrapper(
    private val ad: GraphqlLayoutAd
) : NativeAdListHolder {

    override val type: String get() = ad.type

    override val width: Int get() = ad.width

    override val key: String get() = ad.aid

    override val advertiser: String get() = ad.aiid

    /**
     * The body slot carries the ad's version string.
     */
    override val body: String get() = ad.version

    override val size: Int get() = ad.height

    /**
     * Each row is wrapped in AsLayoutAdRow, in row order, and a new list is built on every read.
     */
    override val ads get() = ad.rows
        .map {  AsLayoutAdRow(it) }

    override fun equals(other: Any?): Boolean =
        other is LayoutAdWrapper && ad == other.ad

    override fun hashCode(): Int = ad.hashCode()

    override fun toString(): String = "AsLayoutAd(value=$ad)"
}
