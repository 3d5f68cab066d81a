/*
 * Price details, with a text label, currency, code, unit and attributes.
 */
package app.product

interface Price {
    val label: Text
    val currency: String
    val code: String
    val attributes: List<Attribute>
    val unit: String
}
