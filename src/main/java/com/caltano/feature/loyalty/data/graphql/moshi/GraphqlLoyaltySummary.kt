package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import scanning.RewardSummary

/**
 * Exposed through RewardSummary, whose getters map onto these fields with fallbacks to zero.
 */
@JsonClass(generateAdapter=true)
public data class GraphqlLoyaltySummary(
  @Json(name="availablePoints")
  public val points: Int?,
  public val issuedRewards: List<GraphqlIssuedReward> = emptyList(),
  public val ledgerVersion: Long,
  @Json(name="lifetimeSavingsCents")
  public val lifetimeSavingsInCents: Int?,
  public val summaryPoints: List<GraphqlLoyaltySummaryPoints>
) : RewardSummary {
  /**
   * A null or missing availablePoints reads as 0.
   */
  public override fun getPoints(): Int = points ?: 0

  /**
   * The expiry getter returns ledgerVersion unchanged.
   */
  public override fun getExpiry(): Long = ledgerVersion

  /**
   * The count getter returns lifetime savings in cents, or 0 when null.
   */
  public override fun getCount(): Int = lifetimeSavingsInCents ?: 0

  public override fun getCodes(): List<GraphqlIssuedReward> = issuedRewards
}
