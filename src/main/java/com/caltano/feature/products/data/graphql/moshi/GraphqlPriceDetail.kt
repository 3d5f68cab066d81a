/*
 * Holds one price entry as Moshi reads it; the JSON keys effectiveDate and expirationDate fill
 * effectiveDateStr and expirationDateStr, and only model, soldBy and type are non-null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlPriceDetail(
  val buyQuantity: Int?,
  val displayPrice: String?,
  @Json(name = "effectiveDate") val effectiveDateStr: String?,
  @Json(name = "expirationDate") val expirationDateStr: String?,
  val getQuantity: Int?,
  val mixAndMatchId: String?,
  val model: String,
  val quantityLimit: Int?,
  val quantityMinimum: Int?,
  val soldBy: String,
  val type: String
)
