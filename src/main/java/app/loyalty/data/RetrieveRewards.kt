/*
 * Row type for the reward list of one user and chain, with the same columns as
 * RetrieveRewardByRemoteId but as a separate class.
 */
package app.loyalty.data

import scanning.RewardStatus

/**
 * Returned by the getRewards overload without a mapper; the fields follow the order of that
 * query's mapper parameters.
 */
data class RetrieveRewards(
    val localId: Long,
    val brand: String?,
    val description: String,
    val displayName: String,
    val pointCost: Int,
    val remoteRewardId: String,
    val status: RewardStatus,
    val termsAndConditions: String,
    val purchaseState: Int,
    val rewardInstanceId: String?,
    val scannablePayload: String?
) {
    override fun toString(): String = """
  |RetrieveRewards [
  |  localId: $localId
  |  brand: $brand
  |  description: $description
  |  displayName: $displayName
  |  pointCost: $pointCost
  |  remoteRewardId: $remoteRewardId
  |  status: $status
  |  termsAndConditions: $termsAndConditions
  |  purchaseState: $purchaseState
  |  rewardInstanceId: $rewardInstanceId
  |  scannablePayload: $scannablePayload
  |]
  """.trimMargin()
}
