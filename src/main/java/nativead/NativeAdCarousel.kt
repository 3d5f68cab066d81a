/*
 * Sized ad whose NativeAdPlacement items mapToPlacementItems resolves against a lookup.
 */
package nativead

interface NativeAdCarousel : NativeAdSized {
    val title: String
    val body2: String
    val items: List<NativeAdPlacement>
}
