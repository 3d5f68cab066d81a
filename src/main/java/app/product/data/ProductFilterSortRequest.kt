package app.product.data

/**
 * A user's request to sort or filter the products shown under an identifier (a category or a
 * search).
 */
interface ProductFilterSortRequest {
    val userId: String
    val identifier: String
}
