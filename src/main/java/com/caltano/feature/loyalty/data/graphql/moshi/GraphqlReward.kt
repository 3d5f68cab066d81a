/*
 * Describes one loyalty reward received from GraphQL and exposes it through the Reward interface,
 * where each interface property is a getter over a stored JSON field. Only the status is
 * converted: the stored status string is mapped to a RewardStatus through ProductMappers each time
 * it is read.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support.ProductMappers
import media.MediaItem
import scanning.Reward
import scanning.RewardStatus

@JsonClass(
    generateAdapter = true
)
data class GraphqlReward(
    val brand: String? = null,
    override val description: String,
    val displayName: String,
    @Json(name = "images") val rewardImages: kotlin.collections.List<GraphqlRewardImage>,
    val pluPrices: kotlin.collections.List<GraphqlClientPriceRowData>,
    val pointCost: Int,
    val rewardId: String,
    val termsAndConditions: String,
    @Json(name = "status")
    val statusStr: String = ProductMappers.availabilityName(RewardStatus.INITIAL),
) : Reward {

    override val name: String get() = displayName
    override val provider: String? get() = brand
    override val code: String get() = rewardId
    override val points: Int get() = pointCost
    /**
     * This is recomputed from statusStr on every read rather than stored, so a copy() with a new
     * statusStr changes the reported status.
     */
    override val status: RewardStatus
        get() = ProductMappers.availabilityFromName(RewardStatus.RewardStatusValues, statusStr)
    override val redeemUrl: String get() = termsAndConditions
    override val items: kotlin.collections.List<GraphqlClientPriceRowData> get() = pluPrices

    @Suppress("UNCHECKED_CAST")
    override fun getMediaItems(): kotlin.collections.List<MediaItem> =
        rewardImages as kotlin.collections.List<MediaItem>

}
