/*
 * A purchased reward: errorCodes defaults to an empty list, and RewardCaption's title, subtitle
 * and expiryMillis read scannablePayload, rewardInstanceId and ledgerVersion.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonClass
import scanning.RewardCaption

@JsonClass(generateAdapter = true)
data class GraphqlPurchaseReward (
    val errorCodes: List<String> = emptyList(),
    val ledgerVersion: Long,
    val rewardInstanceId: String,
    val scannablePayload: String,

    ) : RewardCaption {
    override val title: String get() = scannablePayload

    override val subtitle: String get() = rewardInstanceId

    override val expiryMillis: Long get() = ledgerVersion
}
