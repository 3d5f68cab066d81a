/*
 * Summary listing of a product with its variants, stock, SKU and quantity limits; the maximum and
 * reserved quantities are nullable.
 */
package app.product

interface ProductSummary {
    val variants: List<Product>
    val maxQuantity: Int?
    val minQuantity: Int
    val stockCount: Int
    val currency: String
    val reservedQuantity: Int?
    val sku: String
    val slug: String
    val summary: String
    val title: String
    val urlPath: String
    val vendor: String
    val warehouse: String
}
