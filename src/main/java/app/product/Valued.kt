package app.product

/**
 * A product filter value.
 */
interface Valued {
    val value: String
}
