package app.product

/**
 * A buy-get deal at a fixed price: buy maxQuantity, get minQuantity for price.
 */
interface ProductItem : Text {
    val price: Option
    val minQuantity: Int
    val maxQuantity: Int
}
