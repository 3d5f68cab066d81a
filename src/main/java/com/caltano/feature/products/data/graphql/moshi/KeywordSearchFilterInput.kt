/*
 * Filter input carrying one required search keyword string.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeywordSearchFilterInput(
  val keyword: String,
)
