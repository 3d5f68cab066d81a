/*
 * Holds the decoded loyalty summary and exposes it as a RewardSummary: points and count read
 * availablePoints and lifetimeSavingsInCents, using 0 for null, while expiry returns ledgerVersion
 * and codes returns issuedRewards.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import scanning.RewardSummary

@JsonClass(generateAdapter=true)
public data class GraphqlLoyaltySummary(
  @Json(name="availablePoints")
  public val availablePoints: Int?,
  public val issuedRewards: List<GraphqlIssuedReward> = emptyList(),
  public val ledgerVersion: Long,
  @Json(name="lifetimeSavingsCents")
  public val lifetimeSavingsInCents: Int?,
  public val summaryPoints: List<GraphqlLoyaltySummaryPoints>
) : RewardSummary {
  public override val points: Int get() = availablePoints ?: 0

  public override val expiry: Long get() = ledgerVersion

  public override val count: Int get() = lifetimeSavingsInCents ?: 0

  public override val codes: List<GraphqlIssuedReward> get() = issuedRewards
}
