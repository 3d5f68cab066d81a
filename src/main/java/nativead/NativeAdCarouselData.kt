/*
 * Like NativeAdCarousel, but with body3 and NativeAdCarouselItem entries instead.
 */
package nativead

interface NativeAdCarouselData : NativeAdSized {
    val title: String
    val body3: String
    val items: List<NativeAdCarouselItem>
}
