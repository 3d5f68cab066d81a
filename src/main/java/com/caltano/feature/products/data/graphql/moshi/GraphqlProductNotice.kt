/*
 * Product notice parsed from GraphQL JSON that implements Notice, taking key from agency, url from
 * detailsUri and typeCode from an exact, case-sensitive match on the type string.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlImageRef
import app.product.Notice

@JsonClass(generateAdapter = true)
data class GraphqlProductNotice(
    val agency: String,
    override val description: String,
    val detailsUri: String,
    override val images: List<GraphqlImageRef>,
    override val title: String,
    val type: String
) : Notice {
    /**
     * Getter evaluated on each access; it returns agency unchanged.
     */
    override val key get() = agency

    override val url get() = detailsUri

    // Numeric notice type code; 6 marks an unrecognised type.
    override val typeCode: Byte get() = when (type) {
        "Other" -> 0
        "RegulatoryWarning" -> 1
        "ProductRecallNotice" -> 2
        "SafetyWarning" -> 3
        "HealthWarning" -> 4
        "CAProp65Warning" -> 5
        else -> 6
    }
}
