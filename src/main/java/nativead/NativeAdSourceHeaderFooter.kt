/*
 * Adds optional header and footer strings to a NativeAdSource. findByKey returns the first item
 * whose image key matches, else null.
 */
package nativead

interface NativeAdSourceHeaderFooter : NativeAdSource {
    val header: String?
    val footer: String?

    fun findByKey(key: String): NativeItem? {
        items.firstOrNull {
            it.image.key == key
        }?.let {
            return it
        }

        return null
    }
    companion object {
        const val begin = 0
    }
}
