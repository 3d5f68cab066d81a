/*
 * Holds nullable option selections and variants; its empty companion allows extension functions.
 */
package app.product

interface ProductOptions {
    val selected: Valued?
    val variants: List<Variant>?
    val available: List<Valued>?
    val default: Valued?
    val all: List<Valued>?

    companion object
}
