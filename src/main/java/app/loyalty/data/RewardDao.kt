package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import scanning.BarcodeSymbology
import scanning.ProvisioningStatus
import scanning.ScannablePayload

/**
 * Reward table access; inherits Transacter so several writes can share one transaction.
 */
interface RewardDao: Transacter {
abstract fun observeRewards(store_state: String): Query<SelectByRewardInstanceId>
/**
 * The mapper receives columns in declaration order, so changing the query's column order silently
 * mismatches the argument types.
 */
abstract fun <T : Any> queryCachedRewards(user_id: String, chain_id: String, remote_reward_id: Collection<String>, mapper: (BarcodeSymbology, ProvisioningStatus?, String?, String?, String, ScannablePayload, ProvisioningStatus?, String) -> T): Query<T>
/**
 * insertReward and upsertReward take the same values, but the reward instance id sits in a
 * different position in each, so callers must match each signature's order.
 */
abstract fun insertReward(other: Long, barcode_symbology: BarcodeSymbology, chain_provisioning_status: ProvisioningStatus?, expiration: String?, requested_store_id: String?, reward_instance_id: String, scannable_payload: ScannablePayload, store_provisioning_status: ProvisioningStatus?)
/**
 * The argument order differs from insertReward; the reward instance id comes last here.
 */
abstract fun upsertReward(other: Long, barcode_symbology: BarcodeSymbology, chain_provisioning_status: ProvisioningStatus?, expiration: String?, requested_store_id: String?, scannable_payload: ScannablePayload, store_provisioning_status: ProvisioningStatus?, reward_instance_id: String)
}
