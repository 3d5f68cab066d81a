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
        override val heroBottomAdRef: String,
        override val heroTopAdRef: String,
        override val adList: List<NativeItem>,
        override val product: ProductDetail
    ) : HeroSection {
        /**
         * Leaves out nothing but labels the ad list as "ads".
         */
        override fun toString() =
            "Data(ads='$adList',heroBottomAdRef='$heroBottomAdRef'," +
                    "heroTopAdRef='$heroTopAdRef', product=$product)"


    }
}
