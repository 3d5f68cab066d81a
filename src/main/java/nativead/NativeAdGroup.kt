/*
 * Scalable group of assets, listed in NativeAdListHolder ads.
 */
package nativead

interface NativeAdGroup : Scalable {
    val assets : List<NativeAdAsset>
}
