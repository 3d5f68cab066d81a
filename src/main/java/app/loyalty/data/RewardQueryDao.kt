package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import scanning.RewardStatus

/**
 * Remote-id keyed reward records scoped by user and chain.
 */
interface RewardQueryDao: Transacter {
abstract fun getRewardByRemoteId(user_id: String, chain_id: String, remote_reward_id: String): Query<RetrieveRewardByRemoteId>
abstract fun deleteRewardByRemoteId(other: String, remote_reward_id: String)
abstract fun getRewards(user_id: String, chain_id: String): Query<RetrieveRewards>
/**
 * Returns the stored ledger version, used to compare against incoming PointsSnapshot versions.
 */
abstract fun getLedgerVersion(): Query<Long>
abstract fun insertRewardRecord(user_id: String, chain_id: String, reward_brand: String, reward_description: String, reward_point_cost: Int, reward_status: RewardStatus, remote_reward_id: String, purchase_state: Int, reward_display_name: String, reward_terms_and_conditions: String, reward_instance_id: String, scannable_payload: String, store_state_id: String)
/**
 * reward_version is an Int while PurchaseStateAdded carries a Long ledger version.
 */
abstract fun updateRewardLedger(reward_version: Int, other: String, reward_instance_id: String, scannable_payload: String, chain_id: String?, remote_reward_id: String?)
/**
 * Rewrites a whole record; every field must be supplied, including purchase state and payload.
 */
fun updateRewardRecord(user_id: String,
    chain_id: String,
    reward_brand: String,
    reward_description: String,
    reward_display_name: String,
    remote_reward_id: String,
    reward_point_cost: Int,
    reward_terms_and_conditions: String,
    reward_status: RewardStatus,
    store_state_id: String,
    purchase_state: Int,
    reward_instance_id: String,
    scannable_payload: String
)
}
