/*
 * Sized ad with a visibility flag and a placement content.
 */
package nativead

interface NativeAdVisibility : NativeAdSized {
    val isVisible: Boolean
    val placement: NativeAdContent
}
