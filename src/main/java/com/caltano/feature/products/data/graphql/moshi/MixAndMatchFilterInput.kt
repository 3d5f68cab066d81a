/*
 * Filter input holding the single required mixAndMatchId string.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MixAndMatchFilterInput(
  val mixAndMatchId: String
)
