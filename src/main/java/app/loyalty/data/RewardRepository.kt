/*
 * Repository contract for loyalty rewards: suspend functions load and store reward progress,
 * images and purchase states per user, chain and optional store, and updateSharedFlow exposes a
 * SharedFlow of StateUpdate values. PurchaseState turns a reward's purchase into an integer code.
 * StateUpdate pairs a user and chain with either one reward's change or fresh loyalty data.
 */
package app.loyalty.data

import scanning.RewardProgress
import scanning.ScannedCode
import kotlinx.coroutines.flow.SharedFlow

interface RewardRepository {
  fun updateSharedFlow(): SharedFlow<StateUpdate>
  suspend fun loadLoyaltyData(user_id: String, chain_id: String, store_state: String?): List<RewardProgress.StatefulReward>
  suspend fun loadRewardImages(user_id: String, chain_id: String, store_state: String?): List<ScannedCode>
  suspend fun updateLoyaltyData(user_id: String, chain_id: String, store_state_id: String?, loyaltyData: RewardProgress)
  suspend fun updatePurchaseState(user_id: String, chain_id: String, store_state_id: String?, remote_reward_id: String, state: PurchaseState)

  /**
   * The codes are 1 for restored, -1 for removed and 2 for added.
   */
  sealed class PurchaseState {
    abstract val stateCode: Int
  }

  object PurchaseStateRestored: PurchaseState(){
    override val stateCode: Int
      get() = 1
  }

  object PurchaseStateRemoved: PurchaseState(){
    override val stateCode: Int
      get() = -1
  }

  /**
   * Only the added state carries data: the new instance id, its scannable payload and a ledger
   * version.
   */
  data class PurchaseStateAdded(
    val rewardInstanceId: String,
    val scannablePayload: String,
    val ledgerVersion: Long
  ): PurchaseState(){
    override val stateCode: Int = 2
  }
  companion object {
    /**
     * Evaluates to 0 once, when the companion object is initialised.
     */
    val INITIAL_VERSION: Int = beginInitialVersion()

    private fun beginInitialVersion(): Int {
      return 0
    }
  }

  sealed class StateUpdate {
    abstract val chainId: String
    abstract val userId: String
  }

  /**
   * Carries one remote reward's new PurchaseState, while LoyaltyDataUpdate carries a whole
   * RewardProgress.
   */
  data class RewardStateUpdate(
    override val userId: String,
    override val chainId: String,
    val storeId: String?,
    val remoteRewardId: String,
    val purchaseState: PurchaseState
  ): StateUpdate()

  data class LoyaltyDataUpdate(
    override val userId: String,
    override val chainId: String,
    val storeId: String?,
    val loyaltyData: RewardProgress
  ): StateUpdate()
}
