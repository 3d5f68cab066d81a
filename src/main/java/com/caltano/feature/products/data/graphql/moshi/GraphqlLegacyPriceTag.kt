/*
 * Legacy price-tag payload implementing Promotion, with the JSON key scenario mapped to
 * scenarioId; model and detail are both derived on each read.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.products.pricetag.GraphqlLegacyPriceTagDetailTransform
import app.product.DealDetailInfo
import app.product.Promotion

@JsonClass(generateAdapter = true)
data class GraphqlLegacyPriceTag(
  val discountType: String?,
  val finalPrice: GraphqlPriceDetail?,
  val finalSavings: GraphqlSavingsDetail?,
  val priceUri: String,
  val regularPrice: GraphqlPriceDetail,
  @Json(name = "scenario") override val scenarioId: String,
  val termsAndConditions: String,
  override val tags: List<GraphqlProductTag>
) : Promotion {
  override val model: Byte
    get() {
      // The final price's model wins; the regular price's model is the fallback.
      val priceModel = finalPrice?.model ?: regularPrice.model
      // The chosen model string is turned into the Byte this override returns by parseModel.
      return DealDetailInfo.parseModel(priceModel)
    }
  /**
   * Detail is rebuilt from this tag on every access, not cached.
   */
  override val detail: DealDetailInfo
    get() = GraphqlLegacyPriceTagDetailTransform(this)
}
