/*
 * Wraps each NativeAdData in a NativeItemWrapper that points back to this list. It keeps the
 * wrappers in input order and indexes them by image key. That makes findById a map lookup, and it
 * lets any item resolve other items through this source.
 */
package nativead

open class NativeAdSourceList(list: List<NativeAdData>): NativeAdSource {
    final override val items: List<NativeItem>
    val itemsById: MutableMap<String, NativeItem> = mutableMapOf()

    init {
        val list2 = mutableListOf<NativeItem>()
        val requiredAssets = mutableSetOf<String>()
        for (item in list) {
            val resolvableItem = NativeItemWrapper(source = item, manager = this)
            list2.add(resolvableItem)
            // With a duplicate key, the later item replaces the earlier one in the map, but both
            // stay in items.
            itemsById[item.image.key] = resolvableItem

            if (item.image is NativeAdListHolder) {
                val imageList = (item.image as NativeAdListHolder).ads
                imageList.asSequence().flatMap{
                    it.assets.asSequence()
                }.filter {
                    it.value != null
                }.map {
                    checkNotNull(it.value)
                }
                .toCollection(requiredAssets)
            }
        }

        items = list2
    }

    override fun findById(adId: String): NativeItem? {
        return itemsById[adId]
    }
}
