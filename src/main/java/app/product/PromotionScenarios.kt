/*
 * Groups promotion scenario ids into named sets and puts membership predicates on Promotion's
 * companion, so callers classify an id by calling, for example, Promotion.isBuyGetScenario(id).
 * Combined sets are built by set union. The percent and fixed buy-get sets split the six buy-get
 * ids two and four.
 */
package app.product

val buyGetPerUnitScenarios: Set<String> = setOf(
    "PromotionPerUnitBuyGetFixedDiscount",
    "PromotionPerUnitBuyGetFixedPrice",
    "PromotionPerUnitBuyGetPercentDiscount"
)


val buyGetMixAndMatchScenarios: Set<String> = setOf(
    "PromotionPerUnitBuyGetMixAndMatchFixedPrice",
    "PromotionPerUnitBuyGetMixAndMatchFixedDiscount",
    "PromotionPerUnitBuyGetMixAndMatchPercentDiscount"
)

/**
 * Both sets hold distinct ids, so the union has six ids.
 */
val buyGetScenarios: Set<String> = buyGetPerUnitScenarios + buyGetMixAndMatchScenarios
val mixAndMatchScenarios: Set<String> = setOf(
    "PromotionPerUnitMixAndMatchFixedPrice",
    "PromotionPerUnitMixAndMatchSplitPriceFixedPrice",
    "PromotionPerUnitMixAndMatchPercentDiscount",
    "PromotionPerUnitMixAndMatchFixedDiscount"
)


val perUnitScenarios: Set<String> = setOf(
    "PromotionPerUnitPercentDiscount",
    "PromotionPerUnitFixedDiscount",
    "PromotionPerUnitFixedPrice",
    "PromotionPerUnitSplitPriceFixedPrice"
)

val regularPerUnitScenarios: Set<String> = setOf(
    "RegularPerUnitFixedPrice",
    "RegularPerUnitSplitPriceFixedPrice"
)

/**
 * Holds eight ids, four per-unit and four mix-and-match.
 */
val perUnitOrMixAndMatchScenarios: Set<String> = perUnitScenarios + mixAndMatchScenarios
val buyGetMixAndMatchPercentScenarios: Set<String> = setOf(
    "PromotionPerUnitBuyGetMixAndMatchPercentDiscount",
    "PromotionPerUnitBuyGetPercentDiscount"
)
val buyGetFixedScenarios: Set<String> = setOf(
    "PromotionPerUnitBuyGetMixAndMatchFixedPrice",
    "PromotionPerUnitBuyGetFixedPrice",
    "PromotionPerUnitBuyGetMixAndMatchFixedDiscount",
    "PromotionPerUnitBuyGetFixedDiscount"
)

val regularPerUnitCustomPriceScenarios: Set<String> = setOf("RegularPerUnitCustomPrice")

/**
 * This is true only for a buy-get mix-and-match or plain mix-and-match id when at least one
 * product is given. A null id is in neither set, so it gives false. The union is rebuilt on every
 * call.
 */
fun Promotion.Companion.isMixAndMatchWithProducts(id: String?, mixAndMatchProducts: List<Product>) =
    id in buyGetMixAndMatchScenarios + mixAndMatchScenarios && mixAndMatchProducts.isNotEmpty()

/**
 * Mix-and-match ids also pass here: PromotionPerUnitMixAndMatchFixedPrice is true here but false
 * from isPerUnitDiscount.
 */
fun Promotion.Companion.isPerUnitPromotion(scenarioId: String) = scenarioId in perUnitOrMixAndMatchScenarios
fun Promotion.Companion.isBuyGetMixAndMatchPercent(scenarioId: String) = scenarioId in buyGetMixAndMatchPercentScenarios
fun Promotion.Companion.isBuyGetFixed(scenarioId: String) = scenarioId in buyGetFixedScenarios

fun Promotion.Companion.isBuyGetScenario(scenarioId: String) =
    scenarioId in buyGetScenarios

fun Promotion.Companion.isPerUnitDiscount(scenarioId: String) = scenarioId in perUnitScenarios
fun Promotion.Companion.isMixAndMatchPromotion(scenarioId: String) = scenarioId in mixAndMatchScenarios
fun Promotion.Companion.isRegularPerUnitPrice(scenarioId: String) = scenarioId in regularPerUnitScenarios
