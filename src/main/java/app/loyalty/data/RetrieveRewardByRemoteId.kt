/*
 * Row type for the single-reward lookup by remote id, with a multi-line toString that lists every
 * column.
 */
package app.loyalty.data

import scanning.RewardStatus

/**
 * Field order and types match the mapper parameters of RewardQueryDao.getRewardByRemoteId, and the
 * overload of that query without a mapper returns this type.
 */
data class RetrieveRewardByRemoteId(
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
  |RetrieveRewardByRemoteId [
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
