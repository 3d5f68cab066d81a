/*
 * Wraps one string; Price uses it as its label.
 */
package app.product

interface Text {
    val text: String
}
