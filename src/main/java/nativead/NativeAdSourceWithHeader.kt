/*
 * NativeAdSourceList that also carries the header and footer given to its constructor.
 */
package nativead

class NativeAdSourceWithHeader(list: List<NativeAdData>, override val header: String?,
                               override val footer: String?): NativeAdSourceList(list), NativeAdSourceHeaderFooter
