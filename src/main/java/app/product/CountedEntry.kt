package app.product

/**
 * One value of a filter group with the number of products that have it.
 */
interface CountedEntry {
    val count: Int
    val entry: String
}
