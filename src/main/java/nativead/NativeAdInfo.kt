/*
 * Shared text fields; key is what NativeAdSourceList and findByKey match items on.
 */
package nativead

interface NativeAdInfo {
    val body: String
    val advertiser: String
    val type: String
    val key: String
}
