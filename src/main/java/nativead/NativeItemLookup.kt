/*
 * Single lookup from an ad id to a NativeItem, or null.
 */
package nativead

interface NativeItemLookup {
    fun findById(adId: String): NativeItem?
}
