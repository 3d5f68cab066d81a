package app.product

/**
 * A date (code) with an optional time of day (label).
 */
interface Labeled {
    val code: String
    val label: String?
}
