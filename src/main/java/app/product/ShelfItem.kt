package app.product

/**
 * A buy-get deal with a percentage off: buy maxQuantity, get minQuantity at code percent off.
 */
interface ShelfItem : Text {
    val minQuantity: Int
    val maxQuantity: Int
    val code: String
}
