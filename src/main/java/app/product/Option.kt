/*
 * A key-value option that also carries a display label.
 */
package app.product

interface Option {
    val key: String
    val label: String
    val value: String
}
