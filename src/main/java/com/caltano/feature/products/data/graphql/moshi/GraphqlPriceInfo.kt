/*
 * Holds one price attribute read from JSON and exposes it as an Attribute, reporting code as its
 * name.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.product.Attribute

@JsonClass(generateAdapter = true)
data class GraphqlPriceInfo(
  val code: String,
  override val id: String,
  override val type: String,
  override val value: String?
) : Attribute {
  override val name: String
    get() = code
}
