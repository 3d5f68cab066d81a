/*
 * Plain data holder pairing a user id with a sort request identifier.
 */
package app.products

import app.product.data.ProductFilterSortRequest

data class ProductFilterSortRequestData(
    override val userId: String,
    override val identifier: String
): ProductFilterSortRequest
