/*
 * Marker type that adds nothing to NativeAdSized.
 */
package nativead

interface NativeAdWithSizing: NativeAdSized
