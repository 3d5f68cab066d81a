/*
 * Query contract for cached reward records scoped by user and chain id, and it extends Transacter
 * so its statements can run inside one transaction. Each read comes as a pair: a generic overload
 * that feeds every column to a caller's mapper, and an overload that returns the default row type.
 */
package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import scanning.RewardStatus

interface RewardQueryDao: Transacter {
/**
 * The mapper receives the columns in this order: local id, brand, description, display name, point
 * cost, remote id, status, terms, purchase state, instance id, payload.
 */
abstract fun <T : Any> getRewardByRemoteId(user_id: String, chain_id: String, remote_reward_id: String, mapper: (Long, String?, String, String, Int, String, RewardStatus, String, Int, String?, String?) -> T): Query<T>
abstract fun getRewardByRemoteId(user_id: String, chain_id: String, remote_reward_id: String): Query<RetrieveRewardByRemoteId>
abstract fun deleteRewardByRemoteId(user_id: String, chain_id: String)
abstract fun <T : Any> getRewards(user_id: String, chain_id: String, mapper: (Long, String?, String, String, Int, String, RewardStatus, String, Int, String?, String?) -> T): Query<T>
abstract fun getRewards(user_id: String, chain_id: String): Query<RetrieveRewards>
/**
 * SELECT last_insert_rowid(): the local id of the row the last insert on this connection wrote.
 */
abstract fun <T : Any> getLedgerVersion(mapper: (Long) -> T): Query<T>
/**
 * This overload takes no mapper and yields the value as a Long.
 */
abstract fun getLedgerVersion(): Query<Long>
/**
 * Store id comes first, and user, chain and remote reward id come last, unlike updateRewardRecord,
 * which begins with user and chain.
 */
abstract fun insertRewardRecord(store_id: String?, reward_brand: String?, reward_description: String, reward_display_name: String, reward_point_cost: Int, reward_status: RewardStatus, reward_terms_and_conditions: String, purchase_state: Int, reward_instance_id: String?, scannable_payload: String?, user_id: String, chain_id: String, remote_reward_id: String)
/**
 * Only purchase state, reward instance id and payload are passed as new values, followed by user,
 * chain and remote reward id.
 */
abstract fun updateRewardLedger(purchase_state: Int, reward_instance_id: String?, scannable_payload: String?, user_id: String, chain_id: String, remote_reward_id: String)
/**
 * Writes a whole record; every field must be supplied, including purchase state and payload.
 */
fun updateRewardRecord(user_id: String,
    chain_id: String,
    store_id: String?,
    reward_brand: String?,
    reward_description: String,
    reward_display_name: String,
    reward_point_cost: Int,
    remote_reward_id: String,
    reward_status: RewardStatus,
    reward_terms_and_conditions: String,
    purchase_state: Int,
    reward_instance_id: String?,
    scannable_payload: String?
)
}
