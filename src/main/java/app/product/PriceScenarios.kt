package app.product

/**
 * Sale prices: the per-unit promotions, plain and mix-and-match (the scenarios the compact card
 * shows with a struck-through regular price).
 */
fun Promotion.Companion.isSalePrice(scenarioId: String) = scenarioId in perUnitOrMixAndMatchScenarios

/** A regular price given as text rather than an amount. */
fun Promotion.Companion.isPriceTextScenario(scenarioId: String) = scenarioId in regularPerUnitCustomPriceScenarios
