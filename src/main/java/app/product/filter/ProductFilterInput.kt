/*
 * Converts raw filter arguments into the ProductOptions shape read by MatchQueryBuilder. The
 * constructor keeps the raw values and wraps each one into Valued or Variant objects, which the
 * ProductOptions overrides then expose. Lists that end up empty become null, so the matching
 * section is left out.
 */
package app.product.filter

import app.product.ProductOptions
import app.product.Section
import app.product.Valued
import app.product.Variant
import app.product.filter.FilterUtils.nullIfEmpty

class ProductFilterInput (
    keyword: String?,
    fieldFilterInputs: List<Section>?,
    mixAndMatchId: String?,
    productIdStrings: List<String>?,
    taxonomyNodeIds: List<String>?
): ProductOptions {

    val fieldFilterInputs: List<Section>?
    val mixAndMatchId: String?
    val productIdStrings: List<String>?
    val taxonomyNodeIds: List<String>?

    val keyword: Valued?
    val fieldFilters: List<Variant>?
    val mixAndMatch: Valued?
    val productIds: List<Valued>?
    val categories: List<Valued>?

    init {
        this.fieldFilterInputs = fieldFilterInputs
        this.mixAndMatchId = mixAndMatchId
        this.productIdStrings = productIdStrings
        this.taxonomyNodeIds = taxonomyNodeIds
        this.keyword = if (keyword == null) null else KeywordFilterValue(keyword)

        // Each Section becomes a filter with condition 0, which renders as EQ, built from its type
        // and its items' entries. Sections with no items are dropped, and if none remain the
        // result is null.
        fieldFilters = nullIfEmpty(fieldFilterInputs?.map {
            ProductFieldFilter(0, it.type, it.items.map { item -> item.entry })
        }?.filter { it.values.isNotEmpty() })

        this.mixAndMatch = if (mixAndMatchId == null) null else MixAndMatchFilterValue(mixAndMatchId)
        productIds = nullIfEmpty(productIdStrings?.map { ProductIdFilterValue(it) })
        categories = nullIfEmpty(taxonomyNodeIds?.map { ProductCategoryFilterValue(it) })
    }

    override val selected = mixAndMatch
    override val variants = fieldFilters
    override val available = productIds
    override val default = this.keyword
    override val all = categories
}
