/*
 * Builds a ProductCard from a UserFocus through ProductCardBuilder, passing the category update's
 * taxonomyNodeId as categoryId.
 */
package app.product2

import swiftly.data.UserFocus
import app.products.ProductCardBuilder
import product.search.MerchandizedProductCategoryInfoUpdate

class ProductSummaryMapper(val info : MerchandizedProductCategoryInfoUpdate) :
    (UserFocus) -> ProductCard {

    override fun invoke(interaction : UserFocus) : ProductCard {
        return ProductCardBuilder.build(interaction, categoryId = info.taxonomyNodeId)
    }
}
