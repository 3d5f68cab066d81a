package app.product

import nativead.NativeAdSourceHeaderFooter
import nativead.NativeItem

/**
 * Top product section, with ads placed around the product.
 */
interface HeroSection : NativeAdSourceHeaderFooter {
    val product: ProductDetail

    /**
     * Pairs the product with its top and bottom ad references and ad list.
     */
    data class HeroData(
        val heroBottomAdRef: String,
        val heroTopAdRef: String,
        val adList: List<NativeItem>,
        override val product: ProductDetail
    ) : HeroSection {
        // The top ad ref heads the product and the bottom one follows it.
        override val header: String get() = heroTopAdRef
        override val footer: String get() = heroBottomAdRef
        override val items: List<NativeItem> get() = adList

        // Ads are found by their image key, as NativeAdSourceList finds them.
        override fun findById(adId: String): NativeItem? = adList.firstOrNull { it.image.key == adId }

        /**
         * Leaves out nothing but labels the ad list as "ads".
         */
        override fun toString() =
            "Data(ads='$adList',heroBottomAdRef='$heroBottomAdRef'," +
                    "heroTopAdRef='$heroTopAdRef', product=$product)"


    }
}
