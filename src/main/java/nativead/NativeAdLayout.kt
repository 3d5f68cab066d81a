/*
 * Sized ad with a loaded flag and a list of timestamped metadata entries.
 */
package nativead

interface NativeAdLayout : NativeAdSized {
    val isLoaded: Boolean
    val metadata: List<NativeAdMetadata>
}
