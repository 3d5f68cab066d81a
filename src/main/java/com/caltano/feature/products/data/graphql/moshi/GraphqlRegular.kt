/*
 * Holds a plain price tag decoded from JSON, with base typed as ActivePriceTagDetail, and exposes
 * info as LegacyPriceTagDetail's attributes; its adapter treats every field as required.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.products.pricetag.ActivePriceTagDetail
import app.products.pricetag.LegacyPriceTagDetail

@JsonClass(generateAdapter = true)
data class GraphqlRegular(
    @Json(name = "__typename")
    val typename: String,
    override val base: ActivePriceTagDetail,
    val info: List<GraphqlPriceInfo>,
    override val scenario: String,
    override val soldBy: String,
    override val unit: String
): LegacyPriceTagDetail {

    override val attributes get() = info
}
