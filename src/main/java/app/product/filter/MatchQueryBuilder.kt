/*
 * Renders a ProductOptions as the text of a GraphQL match argument when invoked. Each non-null
 * part becomes one section in fixed order: categories, mixAndMatch, productIds, search, then
 * fieldFilters. Every string value is quoted by QuoteStringTransform, and sections are
 * comma-separated inside braces.
 */
package app.product.filter

import app.graphql.Argument
import app.product.ProductOptions

internal class MatchQueryBuilder(
    private val queryBuilder: Argument.ArgumentFactory,
    private val filter: ProductOptions,
    private val postProcess: (StringBuilder) -> StringBuilder
) : (() -> String) {

    override operator fun invoke(): String {
        val stringBuilder = StringBuilder("match").append(":{")
        // Start of the latest section; a longer buffer means a section was already written
        var sectionStart = stringBuilder.length

        fun Array<out CharSequence?>.join(separator : CharSequence) : String
            = joinToString(separator, "[", "]")

        // Appends with no separator, so it is used only for categories, which come first. It
        // leaves sectionStart as is, but the buffer grows past it, so the next section2 still adds
        // a comma.
        fun section(vararg content: CharSequence?) =
            stringBuilder.append(*content)

        fun  section2(vararg content: CharSequence?) : StringBuilder {
            // A buffer longer than the latest section start means text was already written, so a
            // comma is needed. With only a keyword, the buffer is still match:{ and no comma is
            // added.
            if (stringBuilder.length > sectionStart) {
                stringBuilder.append(",")
            }
            sectionStart = stringBuilder.length

            return stringBuilder.append(*content)
        }

        filter.all?.let {
            section(
                "categories:",
                it.map { "{taxonomyId:${QuoteStringTransform(it.value)}}" }.toTypedArray().join(",")
            )
        }

        filter.selected?.let {
            section2(
                "mixAndMatch:{mixAndMatchId:${QuoteStringTransform(it.value)}}"
            )
        }

        filter.available?.let {
            section2(
                "productIds:",
                it.map { "{plu:${QuoteStringTransform(it.value)}}" }.toTypedArray().join(",")
            )
        }

        filter.default?.let { section2("search:", "{keyword:${QuoteStringTransform(it.value)}}") }

        // Field filters with no values are dropped, and the section is skipped when none remain.
        // Condition flag 1 renders NE and any other flag renders EQ; a typeCode with no mapping
        // renders Unknown.
        filter.variants?.filter { it.values.isNotEmpty() }?.takeIf { it.isNotEmpty() }?.let {
            section2(
                "fieldFilters:",
                it
                    .map {
                        "{condition:" + when (it.flags) {
                                0.toByte() -> "EQ"
                                1.toByte() -> "NE"
                                else -> "EQ"
                            } + "," +
                                "field:" + when (it.typeCode) {
                                0.toByte() -> "COUPON_IDS_II"
                                1.toByte() -> "CATEGORIES_SS"
                                2.toByte() -> "MIX_MATCHES_II"
                                3.toByte() -> "PRODUCT_IDS_SS"
                                4.toByte() -> "BRANDS_SS"
                                5.toByte() -> "HAS_EBT_B"
                                6.toByte() -> "HAS_PROMO_B"
                                8.toByte() -> "IN_STOCK_B"
                                9.toByte() -> "IN_STOCK_STORE_SS"
                                else -> "Unknown"
                            } + "," +
                                "values:" + it.values.joinToString(prefix = "[", postfix = "]", transform = QuoteStringTransform) +
                                    "}"
                                 }
                    .toTypedArray()
                    .join(",")
            )
        }

        // The returned builder is ignored, so postProcess must append to the builder it is given.
        // For example, categories a and keyword x give
        // match:{categories:[{taxonomyId:"a"}],search:{keyword:"x"}}.
        postProcess(stringBuilder)
        return stringBuilder.append("}").toString()
    }

}
