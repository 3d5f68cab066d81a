/*
 * Scales by size, not width: size 100 turns 750 into 200.
 */
package nativead

interface SizedPlacementData : Scalable, NativeAdSizeSource {
    override fun scale(value: Float): Float {
        return size * (value / 375f)
    }
    val id: String
    val headline: String?
}
