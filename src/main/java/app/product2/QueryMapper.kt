/*
 * Builds a ProductCard from a UserFocus, passing the query string as the categoryId.
 */
package app.product2

import swiftly.data.UserFocus
import app.products.ProductCardBuilder

class QueryMapper(val query : String) :
    (UserFocus) -> ProductCard {

        override fun invoke(interaction : UserFocus) : ProductCard {
        return ProductCardBuilder.build(interaction, categoryId = query)
    }
}
