/*
 * Supplies the product detail cache value used when nothing is stored: ProductDetailsSerializer
 * returns a new instance as its datastore default, and every field here is empty, null, zero or a
 * lookup that finds nothing.
 */
package app.catalog

import nativead.NativeItem
import media.MediaItem
import app.product.Notice
import app.product.Price
import app.product.ProductDetail
import app.product.Promotion
import product.search.CachedProductDetailResult
import app.product.TagInfo

/**
 * Contains empty product details
 */
internal class EmptyProductDetails : CachedProductDetailResult {
    override val header: String = ""
    override val footer: String = ""
    override val items: List<NativeItem> = emptyList()
    override fun findById(adId: String): NativeItem? = null
    /**
     * Long.MIN_VALUE lies before any time toCached records from System.currentTimeMillis(), so
     * this value reads as older than every stored entry.
     */
    override val cacheDateUtc: Long = Long.MIN_VALUE

    /**
     * The getter builds a new EmptyDetailsData on each read rather than holding one instance.
     */
    override val product: ProductDetail
        get() = EmptyDetailsData()

    class EmptyDetailsData : ProductDetail {
        override val images: List<MediaItem> = emptyList()
        override val categories: List<String> = emptyList()
        override val linkedProducts: List<String> = emptyList()
        override val tags: List<TagInfo> = emptyList()
        override val description: String = ""
        override val brand: String = ""
        override val unitSize: String = ""
        override val id: String = ""
        override val name: String = ""
        override val shortName: String = ""
        override val priceModel: Price? = null
        override val price: Promotion? = null
        override val shortDescription: String = ""
        override val notices: List<Notice> = emptyList()
        override val inventoryQuantity: Int? = null
        override val soldBy: Byte = 0
    }
}
