/*
 * Gives an int size and a scale function, which NativeAdSized and SizedPlacementData both
 * override.
 */
package nativead

interface NativeAdSizeSource {
    val size: Int

    fun scale(value: Float): Float
}
