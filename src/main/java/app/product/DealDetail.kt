package app.product

/**
 * A promotion price tag: savings, cost and the dates it runs.
 */
interface DealDetail {
    val displayName: String
    val subtitle: String
    val priceLabel: Labeled?
    val brand: String?
    val shelfPage: Text
    val priceInfo: Option
    val promotionInfo: Option
    val taxonomy: Labeled?
    val note: String
}
