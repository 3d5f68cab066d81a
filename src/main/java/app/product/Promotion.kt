package app.product

/**
 * A product's price tag: the pricing scenario it was priced under, its deal detail and tags.
 * model is the price model code that DealDetailInfo.parseModel gives.
 */
interface Promotion {
    val detail: DealDetailInfo
    val scenarioId: String
    val tags: List<TagInfo>
    val model: Byte

    /**
     * Plain value holder for Promotion.
     */
    data class PromotionData(
        override val detail: DealDetailInfo,
        override val scenarioId: String,
        override val tags: List<TagInfo>,
        override val model: Byte
    ) : Promotion

    companion object
}
