/*
 * Maps one taxonomy node preview: "items" become products, "prefixItems" become prefixProducts,
 * and "categoryId" becomes the TaxonomyNodePreview id. "__typename" is required. When the "ads"
 * key is absent, the default empty list is used.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import taxonomy.TaxonomyNodePreview

@JsonClass(generateAdapter = true)
public data class GraphqlProductsTaxonomyNodePreview(

  @Json(name = "__typename")
  val typename: String,

  @Json(name = "items")
  val products: List<GraphqlProductSummary>?,

  @Json(name = "prefixItems")
  val prefixProducts: List<GraphqlPrefixProduct>?,

  override val ads: List<GraphqlAdWithPlacement> = emptyList(),

  @Json(name = "categoryId")
  override val taxonomyNodeId: String,
): TaxonomyNodePreview
