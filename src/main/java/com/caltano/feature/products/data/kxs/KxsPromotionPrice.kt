/*
 * Holds one decoded promotional price record and exposes it through the PriceModel and DealDetail
 * interfaces. Under kotlinx.serialization the JSON keys "priceInfo" and "promotionInfo" fill the
 * properties info and promotion, while the other keys match their property names. The override
 * getters below forward to the stored fields, so callers using either interface read the decoded
 * values unchanged. Equality, hashing and toString are written by hand over the same fourteen
 * constructor fields, which keeps them consistent.
 */
package com.caltano.feature.products.data.kxs

import app.product.DealDetail
import app.product.Labeled
import app.product.Option
import app.product.Text
import products.cache.serializers.PriceModel
import products.cache.serializers.PriceModelProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KxsPromotionPrice(
    @SerialName("priceInfo")
    val info: List<KxsPriceInfo>,

    override val scenario: String,

    override val soldBy: String,

    @SerialName("promotionInfo")
    val promotion: PriceModelProperties,

    val amountSavings: KxsPriceModelMoney,

    val percentSavings: String,

    val mixAndMatchId: String?,

    val startDateTime: KxsDateTimeInfo?,

    val endDateTime: KxsDateTimeInfo?,

    val baseInfo: PriceModelProperties,

    val totalCost: KxsPriceModelMoney,

    val purchaseQuantity: String,

    val savingsQuantity: String,

    override val unit: String,

    ) : PriceModel, DealDetail {
    /**
     * Each interface member is a computed getter over one constructor field, with no copying or
     * fallback: displayName returns savingsQuantity, note returns purchaseQuantity, and the
     * nullable members priceLabel, brand and taxonomy are null exactly when their backing field
     * is.
     */
    override val displayName: String get() = savingsQuantity
    override val subtitle: String get() = percentSavings
    override val priceLabel: Labeled? get() = startDateTime
    override val brand: String? get() = mixAndMatchId
    override val shelfPage: Text get() = promotion
    override val priceInfo: Option get() = amountSavings
    override val promotionInfo: Option get() = totalCost
    override val taxonomy: Labeled? get() = endDateTime
    override val note: String get() = purchaseQuantity
    override val base: Text get() = baseInfo
    override val attributes: List<KxsPriceInfo> get() = info

    /**
     * Checks all fourteen stored fields and returns false at the first difference. The interface
     * getters need no separate check because they only forward to these fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KxsPromotionPrice) return false

        if (info != other.info) return false
        if (scenario != other.scenario) return false
        if (soldBy != other.soldBy) return false
        if (promotion != other.promotion) return false
        if (amountSavings != other.amountSavings) return false
        if (percentSavings != other.percentSavings) return false
        if (mixAndMatchId != other.mixAndMatchId) return false
        if (startDateTime != other.startDateTime) return false
        if (endDateTime != other.endDateTime) return false
        if (baseInfo != other.baseInfo) return false
        if (totalCost != other.totalCost) return false
        if (purchaseQuantity != other.purchaseQuantity) return false
        if (savingsQuantity != other.savingsQuantity) return false
        if (unit != other.unit) return false

        return true
    }

    /**
     * Folds each field into a hash with a multiplier of 31, in the same order that equals checks
     * them, so equal objects get equal hashes. The nullable fields use Kotlin's Any?.hashCode(),
     * which gives 0 for null.
     */
    override fun hashCode(): Int {
        var result = info.hashCode()
        result = 31 * result + scenario.hashCode()
        result = 31 * result + soldBy.hashCode()
        result = 31 * result + promotion.hashCode()
        result = 31 * result + amountSavings.hashCode()
        result = 31 * result + percentSavings.hashCode()
        result = 31 * result + mixAndMatchId.hashCode()
        result = 31 * result + startDateTime.hashCode()
        result = 31 * result + endDateTime.hashCode()
        result = 31 * result + baseInfo.hashCode()
        result = 31 * result + totalCost.hashCode()
        result = 31 * result + purchaseQuantity.hashCode()
        result = 31 * result + savingsQuantity.hashCode()
        result = 31 * result + unit.hashCode()
        return result
    }

    /**
     * Labels info and promotion with their JSON names, priceInfo and promotionInfo, rather than
     * their property names. The forwarding getters are not printed.
     */
    override fun toString(): String =
        "KxsPromotionPrice(" +
                "priceInfo=$info, " +
                "scenario=$scenario, " +
                "soldBy=$soldBy, " +
                "promotionInfo=$promotion, " +
                "amountSavings=$amountSavings, " +
                "percentSavings=$percentSavings, " +
                "mixAndMatchId=$mixAndMatchId, " +
                "startDateTime=$startDateTime, " +
                "endDateTime=$endDateTime, " +
                "baseInfo=$baseInfo, " +
                "totalCost=$totalCost, " +
                "purchaseQuantity=$purchaseQuantity, " +
                "savingsQuantity=$savingsQuantity, " +
                "unit=$unit)"
}
