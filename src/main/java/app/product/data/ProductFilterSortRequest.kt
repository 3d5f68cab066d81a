package app.product.data

/**
 * A user's request to sort or filter the products shown under an identifier (a category or a
 * search).
 */
interface ProductFilterSortRequest : product.search.AdRefs {
    val userId: String
    val identifier: String
    override val adId: String get() = identifier
    override val adRef: String get() = userId
}
