package app.products.pricetag

import app.product.Price

/**
 * Adds nothing to Price; it marks price details that come from legacy tags.
 */
interface LegacyPriceTagDetail : Price
