/*
 * List of NativeItem entries that can also find one by id.
 */
package nativead

interface NativeAdSource : NativeItemLookup {
    val items: List<NativeItem>

    override fun findById(adId: String): NativeItem?

    companion object {
        const val begin = 0
    }
}
