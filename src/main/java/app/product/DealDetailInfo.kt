package app.product

/**
 * The deal behind a price tag: prices and savings as display strings, quantities and dates.
 * Quantities the tag does not give fall back to 1 (buy, free item) or no limit.
 */
interface DealDetailInfo {
    val buyQuantity: Int
    val discountPercentStr: String?
    val effectiveDateStr: String?
    val expirationDateStr: String?
    val freeItemQuantity: Int
    val model: Byte
    val priceStr: String?
    val products: List<Product>
    val quantityLimit: Int
    val splitPriceSinglesPriceStr: String?
    val splitPriceSinglesOverbuyQuantityStr: String?
    val mixAndMatch: String?
    val discountAmountStr: String?
    val specialPriceStr: String?
    val termsAndConditions: String?
    val discountType: Byte?
    val savingsQuantity: Int?
    val mustBuyAtLeast: Int?

    /**
     * Plain value holder for DealDetailInfo, in ProductMappers.copyProduct's argument order.
     */
    data class DealDetailData(
        override val buyQuantity: Int,
        override val discountPercentStr: String?,
        override val effectiveDateStr: String?,
        override val expirationDateStr: String?,
        override val freeItemQuantity: Int,
        override val model: Byte,
        override val priceStr: String?,
        override val products: List<Product>,
        override val quantityLimit: Int,
        override val splitPriceSinglesPriceStr: String?,
        override val splitPriceSinglesOverbuyQuantityStr: String?,
        override val mixAndMatch: String?,
        override val discountAmountStr: String?,
        override val specialPriceStr: String?,
        override val termsAndConditions: String?,
        override val discountType: Byte?,
        override val savingsQuantity: Int?,
        override val mustBuyAtLeast: Int?
    ) : DealDetailInfo

    companion object {
        /**
         * Price model names in code order; the code is the name's index, and an unknown name is 0
         * (Regular).
         */
        private val models = listOf(
            "Regular",
            "FixedPrice",
            "FixedDiscount",
            "PercentDiscount",
            "BuyGetFixedPrice",
            "BuyGetFixedDiscount",
            "BuyGetPercentDiscount",
            "SplitPriceFixedPrice"
        )

        fun parseModel(model: String): Byte = models.indexOf(model).coerceAtLeast(0).toByte()
    }
}
