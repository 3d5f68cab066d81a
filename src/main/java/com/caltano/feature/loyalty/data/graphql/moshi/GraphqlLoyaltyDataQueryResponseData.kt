/*
 * Payload of the loyalty data query, which serves two interfaces. As reward tracker items, it
 * supplies the summary, the card details, the available rewards and a combined list of codes. As a
 * header/footer native ad source, it forwards every call to one ad source built at construction
 * from the two hero ad lists. A missing summary or card falls back to the shared EMPTY defaults,
 * and a missing issued rewards list becomes empty.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import ads.graphql.mapper.HeroAdsMapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import nativead.NativeAdSourceHeaderFooter
import scanning.BarcodeDetails
import scanning.RewardSummary
import scanning.RewardProgress as RewardTrackerItems
import scanning.ScannedCode

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltyDataQueryResponseData(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    @Json(name = "loyaltySummary") val loyaltySummary: GraphqlLoyaltySummary?,
    @Json(name = "loyaltyCard") val loyaltyCard: GraphqlLoyaltyCard?,
    @Json(name = "availableLoyaltyRewards") val availableRewards: List<GraphqlReward>,
    @Json(name = "issuedLoyaltyRewards") val issuedRewards: List<GraphqlIssuedReward> = emptyList()
) : RewardTrackerItems, NativeAdSourceHeaderFooter {
    // Missing hero ads are replaced by empty ones
    private val adSource: NativeAdSourceHeaderFooter = HeroAdsMapper.map(
        heroTopAd ?: GraphqlAdRefList("", emptyList()),
        heroBottomAd ?: GraphqlAdRefList("", emptyList())
    )
    // Issued rewards followed by the summary's add codes
    override val codes: List<ScannedCode> = issuedRewards + summary.codes
    override val summary: RewardSummary get() = loyaltySummary ?: RewardSummary.Defaults.EMPTY
    override val details: BarcodeDetails get() = loyaltyCard ?: BarcodeDetails.Defaults.EMPTY
    override val rewards: List<GraphqlReward> get() = availableRewards
    /**
     * The header, the items, the footer and findById all read the same adSource, so they agree
     * with one another.
     */
    override val header get() = adSource.header
    override val items get() = adSource.items
    override val footer get() = adSource.footer
    override fun findById(adId: String) = adSource.findById(adId)
}
