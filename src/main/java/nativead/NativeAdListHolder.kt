/*
 * Sized ad holding asset groups; NativeAdSourceList reads their non-null asset values.
 */
package nativead

interface NativeAdListHolder : NativeAdSized {
    val ads: List<NativeAdGroup>
}
