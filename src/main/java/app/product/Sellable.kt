package app.product

/**
 * A price tag that sets a fixed price.
 */
interface Sellable : Text {
    val price: Option
}
