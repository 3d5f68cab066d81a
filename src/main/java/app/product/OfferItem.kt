package app.product

/**
 * A buy-get deal with a fixed amount off: buy maxQuantity, get minQuantity with priceInfo off.
 */
interface OfferItem : Text {
    val priceInfo: Option
    val minQuantity: Int
    val maxQuantity: Int
}
