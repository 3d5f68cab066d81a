/*
 * Turns placement entries into PlacementItem.Data by resolving each entry's headline as an ad id
 * through a lookup. Entries with a null headline or no matching ad are dropped, and input order is
 * kept. The two extensions apply this to carousel items.
 */
package nativead

fun <T: SizedPlacementData> mapToPlacementItems(sequence: Sequence<T>, lookup: NativeItemLookup): List<PlacementItem<T>> {
    return sequence.filter {
        it.headline != null
    }.map {
        it to lookup.findById(it.headline!!)
    }.filter {
        it.second != null
    }.map {
        PlacementItem.Data<T>(
            placementData = it.first,
            resolvableAdWrapper = it.second!!
        )
    }.toList()
}

fun NativeAdCarousel.mapToPlacementItems(lookup: NativeItemLookup): List<PlacementItem<NativeAdPlacement>> {
    return mapToPlacementItems<NativeAdPlacement>(items.asSequence(), lookup)
}

fun NativeAdCarouselData.mapToPlacementItems(lookup: NativeItemLookup): List<PlacementItem<NativeAdCarouselItem>> {
    return mapToPlacementItems<NativeAdCarouselItem>(items.asSequence(), lookup)
}
