/*
 * Registers which concrete Kxs classes may stand in for PriceModel and PriceModelProperties when
 * values of those interface types are serialized polymorphically. Encoders and decoders resolve
 * such fields only through a module like this, so a subclass left out of its block fails at
 * runtime with a serialization error instead of at compile time. PriceModel accepts the default
 * model and the promotion price. PriceModelProperties accepts the default properties and seven
 * promotion kinds.
 */
package products.cache.serializers

import com.caltano.feature.products.data.kxs.KxsBuyGetFixedDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsBuyGetFixedPricePromotion
import com.caltano.feature.products.data.kxs.KxsBuyGetPercentPromotion
import com.caltano.feature.products.data.kxs.KxsDefaultPriceModel
import com.caltano.feature.products.data.kxs.KxsDefaultPriceModelProperties
import com.caltano.feature.products.data.kxs.KxsFixedDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsFixedPricePromotion
import com.caltano.feature.products.data.kxs.KxsPercentDiscountPromotion
import com.caltano.feature.products.data.kxs.KxsPromotionPrice
import com.caltano.feature.products.data.kxs.KxsSplitPriceFixedPricePromotion
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

internal object PolymorphicModules {
    /**
     * Built once; ProtoBufSettings adds it, together with TaxonomyModule, to the builder's
     * existing module.
     */
    internal val module = SerializersModule {
        polymorphic(PriceModel::class) {
            subclass(KxsDefaultPriceModel::class)
            subclass(KxsDefaultPriceModel::class)
            subclass(KxsPromotionPrice::class)
        }
        polymorphic(PriceModelProperties::class) {
            subclass(KxsDefaultPriceModelProperties::class)
            subclass(KxsFixedDiscountPromotion::class)
            subclass(KxsFixedPricePromotion::class)
            subclass(KxsPercentDiscountPromotion::class)
            subclass(KxsBuyGetFixedDiscountPromotion::class)
            subclass(KxsBuyGetFixedPricePromotion::class)
            subclass(KxsBuyGetPercentPromotion::class)
            subclass(KxsSplitPriceFixedPricePromotion::class)
        }
    }
}
