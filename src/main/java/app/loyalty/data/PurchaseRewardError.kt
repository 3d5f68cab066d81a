package app.loyalty.data

import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseReward

/**
 * The PurchaseReward mutation answered with error codes (for example too few points), so no reward
 * was purchased; [result] is the answer that carries them.
 */
class PurchaseRewardError(val result: GraphqlPurchaseReward) : Exception(result.errorCodes.joinToString()) {
    /**
     * The backend's codes for why the purchase failed.
     */
    val errorCodes: List<String> get() = result.errorCodes
}
