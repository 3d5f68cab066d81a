/*
 * Adds nothing to SizedPlacementData, so its scale uses size.
 */
package nativead

interface NativeAdCarouselItem : SizedPlacementData
