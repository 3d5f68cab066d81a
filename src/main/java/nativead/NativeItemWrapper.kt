/*
 * Exposes a NativeAdData as a NativeItem. It reads each field from the source on every access and
 * passes id lookups to the owning NativeAdSource.
 */
package nativead

class NativeItemWrapper(private val source: NativeAdData, val manager: NativeAdSource): NativeItem {
    override fun findById(adId: String): NativeItem? {
        return manager.findById(adId)
    }

    override val advertiser: String
        get() = source.advertiser
    override val image: NativeAdSized
        get() = source.image
    override val body: String?
        get() = source.body
}
