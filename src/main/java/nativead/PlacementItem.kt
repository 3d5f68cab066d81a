/*
 * Pairs placement data with the ad its headline resolved to. Data stores that ad as
 * resolvableAdWrapper and returns it as resolvableAd.
 */
package nativead

interface PlacementItem<T : SizedPlacementData> {
    val placementData: T
    val resolvableAd: NativeItem

    data class Data<T : SizedPlacementData>(
        override val placementData: T,
        val resolvableAdWrapper: NativeItem
    ) : PlacementItem<T> {
        override val resolvableAd: NativeItem
            get() = resolvableAdWrapper
    }
}
