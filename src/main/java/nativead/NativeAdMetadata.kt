/*
 * Pairs a Long timestamp with a NativeAdContent image.
 */
package nativead

interface NativeAdMetadata {
    val timestamp: Long
    val image: NativeAdContent
}
