/*
 * Ad input with an optional body, an advertiser and a sized image whose key indexes it.
 */
package nativead

interface NativeAdData {
    val body: String?
    val image: NativeAdSized
    val advertiser: String
}
