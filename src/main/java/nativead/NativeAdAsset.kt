/*
 * Asset with an optional string value and an int type.
 */
package nativead

interface NativeAdAsset {
    val value: String?
    val type: Int
}
