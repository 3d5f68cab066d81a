/*
 * Presents a suppressed ad as a sized native ad through the SuppressedAd views, so by default
 * width and size trace back to its width and height.
 */
package ads.graphql.mapper

import nativead.NativeAdWithSizing

@JvmInline
value class AsSuppressedAd(
    val value: SuppressedAd
) : NativeAdWithSizing {
    override val body: String
        get() = value.adVersion
    override val width: Int
        get() = value.count
    override val type: String
        get() = value.type
    override val key: String
        get() = value.description
    override val advertiser: String
        get() = value.trackingId
    override val size: Int
        get() = value.rank
}
