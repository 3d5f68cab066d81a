/*
 * Placement entry with a Long timestamp, used as NativeAdCarousel items.
 */
package nativead

interface NativeAdPlacement : SizedPlacementData {
    val timestamp: Long
}
