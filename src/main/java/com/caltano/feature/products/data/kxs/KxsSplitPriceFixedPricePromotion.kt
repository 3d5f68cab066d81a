/*
 * Holds a decoded promotion model of three fields and exposes them through Quantified and
 * PriceModelProperties, where pType, price and count forward to promotionModel, amountCost and
 * getQuantity.
 */
package com.caltano.feature.products.data.kxs

import app.product.Option
import app.product.Quantified
import products.cache.serializers.PriceModelProperties
import kotlinx.serialization.Serializable

@Serializable
class KxsSplitPriceFixedPricePromotion(
    val promotionModel: String,

    val amountCost: KxsPriceModelMoney,

    val getQuantity: Int,

    ) : Quantified, PriceModelProperties {
    override val pType: String get() = promotionModel
    override val price: Option get() = amountCost
    override val count: Int get() = getQuantity

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KxsSplitPriceFixedPricePromotion) return false

        if (promotionModel != other.promotionModel) return false
        if (amountCost != other.amountCost) return false
        if (getQuantity != other.getQuantity) return false

        return true
    }

    /**
     * The Int field is added as its own hash value. For field hashes h and a and a getQuantity of
     * 3, the result is (31 * h + a) * 31 + 3.
     */
    override fun hashCode(): Int {
        var result = promotionModel.hashCode()
        result = 31 * result + amountCost.hashCode()
        result = 31 * result + getQuantity
        return result
    }

    override fun toString(): String = "KxsSplitPriceFixedPricePromotion(" +
            "promotionModel=$promotionModel, " +
            "amountCost=$amountCost, " +
            "getQuantity=$getQuantity)"
}
