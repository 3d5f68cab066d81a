/*
 * Cached reward row exposed as a Reward. Each Reward property is a getter that returns one of the
 * stored fields under the interface's name, so the class holds no state beyond its constructor
 * values.
 */
package app.loyalty.data

import media.MediaItem
import scanning.Reward
import scanning.RewardDisplayable
import scanning.RewardStatus
import scanning.ScanRecord

/**
 * rewardInstanceId and scannablePayloadStr carry no override, so they are reachable only through
 * this class and not through Reward.
 */
data class CachedReward(
    val brand: String?,
    override val description: String,
    val displayName: String,
    val pluPrices: List<ScanRecord>,
    val pointCost: Int,
    val rewardId: String,
    val rewardImages: List<RewardDisplayable>,
    override val status: RewardStatus,
    val termsAndConditions: String,
    val rewardInstanceId: String?,
    val scannablePayloadStr: String?
) : Reward {
    override val name: String
        get() = displayName

    override val provider: String?
        get() = brand

    override val items: List<ScanRecord>
        get() = pluPrices

    override val code: String
        get() = rewardId

    override val points: Int
        get() = pointCost

    override val redeemUrl: String
        get() = termsAndConditions

    /**
     * This return requires RewardDisplayable to be a subtype of MediaItem, so the image list is
     * handed back as it is.
     */
    override fun getMediaItems(): List<MediaItem> = rewardImages
}
