/*
 * Builds a kotlinx.serialization module that tells the serializer which concrete ad data classes
 * may stand behind each abstract ad type, so that a property declared as a base type can be
 * encoded and decoded. The module is created once in the object's init, and ProtoBufSetup merges
 * it into ProtoBuf. A value whose class is not listed under its declared base fails with a
 * SerializationException.
 */
package ads.serializers

import com.caltano.framework.ads.data.kxs.KtAdActionData
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdData
import com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdItemData
import com.caltano.framework.ads.data.kxs.KtCarouselPageData
import com.caltano.framework.ads.data.kxs.KtCollectionAdItemData
import com.caltano.framework.ads.data.kxs.KtEmptyAdData
import com.caltano.framework.ads.data.kxs.KtImageAdData
import com.caltano.framework.ads.data.kxs.KtImageAssetMetaData
import com.caltano.framework.ads.data.kxs.KtImageCarouselAdData
import com.caltano.framework.ads.data.kxs.KtImageMetaData
import com.caltano.framework.ads.data.kxs.KtLayoutAdColumnData
import com.caltano.framework.ads.data.kxs.KtLayoutAdData
import com.caltano.framework.ads.data.kxs.KtLayoutAdRowData
import com.caltano.framework.ads.data.kxs.KtListCollectionAdData
import com.caltano.framework.ads.data.kxs.KtListCollectionAdItemData
import com.caltano.framework.ads.data.kxs.KtNamedControlAdData
import com.caltano.framework.ads.data.kxs.KtOfferAdData
import com.caltano.framework.ads.data.kxs.KtSuppressedAdData
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import media.ImageVariant
import nativead.ClickAction
import nativead.NativeAdAsset
import nativead.NativeAdCarouselItem
import nativead.NativeAdContent
import nativead.NativeAdData
import nativead.NativeAdGroup
import nativead.NativeAdMetadata
import nativead.NativeAdPlacement
import nativead.NativeAdSized
import nativead.SizedPlacementData

object AdSerializers {

    /**
     * Assigned once in init and never reassigned, so every caller shares the same module instance.
     */
    val serializersModule: SerializersModule

    init {
        serializersModule = SerializersModule {

            // polymorphic subclasses of NativeAdData
            polymorphic(NativeAdData::class) {
                // Only this class is registered for NativeAdData, so it is the only kind a
                // NativeAdData property can hold when serialized.
                subclass(KtAdPlacementWrapperData::class, KtAdPlacementWrapperData.serializer())
            }

            // polymorphic subclasses of NativeAdContent
            polymorphic(NativeAdContent::class) {
                subclass(KtImageAssetMetaData::class, KtImageAssetMetaData.serializer())
            }

            // polymorphic subclasses of ImageVariant
            polymorphic(ImageVariant::class) {
                subclass(KtImageMetaData::class, KtImageMetaData.serializer())
            }

            // polymorphic subclasses of NativeAdCarouselItem
            polymorphic(NativeAdCarouselItem::class) {
                // Registrations are per base type: KtListCollectionAdItemData is listed here and
                // again under SizedPlacementData, and each base needs its own entry.
                subclass(KtListCollectionAdItemData::class, KtListCollectionAdItemData.serializer())
            }

            // polymorphic subclasses of NativeAdPlacement
            polymorphic(NativeAdPlacement::class) {
                // KtCarouselCollectionAdItemData is likewise listed under both NativeAdPlacement
                // and SizedPlacementData.
                subclass(KtCarouselCollectionAdItemData::class, KtCarouselCollectionAdItemData.serializer())
            }

            // polymorphic subclasses of SizedPlacementData
            polymorphic(SizedPlacementData::class) {
                // Three item classes share this base; when decoding, the written type name chooses
                // which serializer reads the value.
                subclass(KtListCollectionAdItemData::class, KtListCollectionAdItemData.serializer())
                subclass(KtCarouselCollectionAdItemData::class, KtCarouselCollectionAdItemData.serializer())
                subclass(KtCollectionAdItemData::class, KtCollectionAdItemData.serializer())
            }

            // polymorphic subclasses of ClickAction
            polymorphic(ClickAction::class) {
                subclass(KtAdActionData::class, KtAdActionData.serializer())
            }

            // polymorphic subclasses of NativeAdMetadata
            polymorphic(NativeAdMetadata::class) {
                subclass(KtCarouselPageData::class, KtCarouselPageData.serializer())
            }

            // polymorphic subclasses of NativeAdGroup
            polymorphic(NativeAdGroup::class) {
                subclass(KtLayoutAdRowData::class, KtLayoutAdRowData.serializer())
            }

            // polymorphic subclasses of NativeAdAsset
            polymorphic(NativeAdAsset::class) {
                subclass(KtLayoutAdColumnData::class, KtLayoutAdColumnData.serializer())
            }

            // polymorphic subclasses of NativeAdSized
            polymorphic(NativeAdSized::class) {
                // This is the widest base, with nine ad kinds including the empty and suppressed
                // ones; a new kind must be added here before it can be written as NativeAdSized.
                subclass(KtListCollectionAdData::class, KtListCollectionAdData.serializer())
                subclass(KtCarouselCollectionAdData::class, KtCarouselCollectionAdData.serializer())
                subclass(KtImageAdData::class, KtImageAdData.serializer())
                subclass(KtImageCarouselAdData::class, KtImageCarouselAdData.serializer())
                subclass(KtLayoutAdData::class, KtLayoutAdData.serializer())
                subclass(KtNamedControlAdData::class, KtNamedControlAdData.serializer())
                subclass(KtOfferAdData::class, KtOfferAdData.serializer())
                subclass(KtEmptyAdData::class, KtEmptyAdData.serializer())
                subclass(KtSuppressedAdData::class, KtSuppressedAdData.serializer())
            }

        }
    }
}
