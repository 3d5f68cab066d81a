package ug

import androidx.compose.runtime.Composable
import app.product.Product
import app.product.compact.buttonContent

/** The card contents of the home deals. */
object HomeComposables {
    /** A deal card's price row: the compact price, or the no-price text when it has none. */
    val homeCard: (@Composable (Product, Boolean) -> Unit)? = buttonContent
}
