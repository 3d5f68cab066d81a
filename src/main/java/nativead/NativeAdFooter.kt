/*
 * Sized ad part that adds only a caption string.
 */
package nativead

interface NativeAdFooter : NativeAdSized {
    val caption: String
}
