/*
 * Maps a Promotion to a style index and an optional text id with colour.
 */
package app.product.compact

import app.product.Promotion

interface ItemStyleProvider {
    data class TextAndColor(val text: Int?, val color: Int)
    fun getStyleIndex(promotion: Promotion): Int
    fun getTextAndColor(promotion: Promotion): TextAndColor?
}
