package app.ui.price

import app.product.ProductDetail
import app.product.Promotion

/**
 * The product's promotion, which ProductDetail carries as its price.
 */
val ProductDetail.promotion: Promotion?
    get() = price
