/*
 * Sized ad part with an optional title and a required subtitle.
 */
package nativead

interface NativeAdHeader : NativeAdSized {
    val title: String?
    val subtitle: String
}
