/*
 * Holds one loyalty program, read from the JSON keys programId and programName into id and name,
 * with an optional nested account.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
public data class GraphqlLoyaltyProgram(
  public val account: GraphqlLoyaltyProgramAccount?,
  @Json(name="programId")
  public val id: String,
  public val enrolled: Boolean,
  @Json(name="programName")
  public val name: String
)
