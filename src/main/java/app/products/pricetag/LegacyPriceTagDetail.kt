package app.products.pricetag

import app.product.Price
import app.product.Text

/**
 * Marks price details that come from legacy tags. Their GraphQL shape names the price label
 * "base", the code "scenario" and the currency "soldBy"; each pair reads through to the other, so
 * an implementation overrides one name of each pair.
 */
interface LegacyPriceTagDetail : Price {
    val base: Text get() = label
    val scenario: String get() = code
    val soldBy: String get() = currency
    override val label: Text get() = base
    override val code: String get() = scenario
    override val currency: String get() = soldBy
}
