package app.product

/**
 * A price tag that takes a fixed amount off.
 */
interface Discountable : Text {
    val priceInfo: Option
}
