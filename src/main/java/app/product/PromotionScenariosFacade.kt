/*
 * Each function passes its scenario id to the extension of the same name on Promotion.Companion
 * and returns that answer unchanged. The object holds no state and adds no logic.
 */
package app.product

/**
 * The scenario tests of PromotionScenarios.kt under the facade name the price views call them by
 * (PromotionScenarios.isX(Promotion, id)).
 */
object PromotionScenarios {
    /**
     * The companion is an ordinary first parameter, so callers pass Promotion.Companion explicitly
     * instead of using extension syntax.
     */
    fun isRegularPerUnitPrice(promotion: Promotion.Companion, scenarioId: String) = promotion.isRegularPerUnitPrice(scenarioId)
    fun isPerUnitDiscount(promotion: Promotion.Companion, scenarioId: String) = promotion.isPerUnitDiscount(scenarioId)
    fun isPerUnitPromotion(promotion: Promotion.Companion, scenarioId: String) = promotion.isPerUnitPromotion(scenarioId)
    fun isMixAndMatchPromotion(promotion: Promotion.Companion, scenarioId: String) = promotion.isMixAndMatchPromotion(scenarioId)
    fun isBuyGetScenario(promotion: Promotion.Companion, scenarioId: String) = promotion.isBuyGetScenario(scenarioId)
    fun isBuyGetMixAndMatchPercent(promotion: Promotion.Companion, scenarioId: String) = promotion.isBuyGetMixAndMatchPercent(scenarioId)
    fun isBuyGetFixed(promotion: Promotion.Companion, scenarioId: String) = promotion.isBuyGetFixed(scenarioId)
}
