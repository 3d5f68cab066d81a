/*
 * Holds a money amount of three required strings, exposed as an Option keyed by currency and
 * labelled by denomination.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.product.Option

@JsonClass(generateAdapter = true)
data class GraphqlPriceMoney(
  val currency: String,
  val denomination: String,
  override val value: String
) : Option {
  override val key: String
    get() = currency

  override val label: String
    get() = denomination
}
