/*
 * Holds one field filter as a Variant, mapping the field id to typeCode, the condition id to flags
 * and filterValues to values, which MatchQueryBuilder renders as field name, condition and quoted
 * list.
 */
package app.product.filter

import app.product.Variant

data class ProductFieldFilter (
    val conditionId: Byte,
    val productFilterableFieldId: Byte,
    val filterValues: List<String>
): Variant {

    override val values: List<String>
        get() = filterValues

    override val typeCode: Byte
        get() = productFilterableFieldId

    override val flags: Byte
        get() = conditionId

    override fun toString(): String =
        "ProductFieldFilterInputData(conditionId=$conditionId, productFilterableFieldId=$productFilterableFieldId, filterValues=$filterValues)"
}
