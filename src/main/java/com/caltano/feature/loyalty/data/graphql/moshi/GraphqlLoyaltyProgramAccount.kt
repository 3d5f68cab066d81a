/*
 * Holds one loyalty account, read from the JSON keys accountId and accountStatus into id and
 * status, plus programId.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
public data class GraphqlLoyaltyProgramAccount(
  @Json(name="accountId")
  public val id: String,
  @Json(name="accountStatus")
  public val status: String,
  public val programId: String
)
