/*
 * Fallback adapter that maps a SuppressedAd onto NativeAdSized for ad types the placement mapper
 * does not match.
 */
package ads.graphql.mapper

import nativead.NativeAdSized

internal class EmptyAdWrapper(private val ad: SuppressedAd) : NativeAdSized {

    override val type: String get() = ad.type

    override val key: String get() = ad.description

    override val advertiser: String get() = ad.trackingId

    override val body: String get() = ad.adVersion

    /**
     * The width slot is filled from the ad's count.
     */
    override val width: Int get() = ad.count

    /**
     * The size slot is filled from the ad's rank.
     */
    override val size: Int get() = ad.rank

    override fun equals(other: Any?): Boolean =
        other is EmptyAdWrapper && ad == other.ad

    override fun hashCode(): Int = ad.hashCode()

    override fun toString(): String = "AsEmptyAd(value=$ad)"

}
