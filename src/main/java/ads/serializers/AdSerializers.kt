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
import media.ImageVariant
import mp.d_2
import mp.e_2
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
import p1.a_2

/**
 * Builds one serializers module that maps each abstract ad type to the concrete classes allowed to
 * stand in for it.
 */
object AdSerializers {

    /**
     * Assigned exactly once in init; every decoder that uses it sees the same registrations.
     */
    val serializersModule: d_2

    init {
        // All polymorphic blocks below register into this single builder before it is finished.
        val builder = e_2()

        // polymorphic subclasses of NativeAdData
        a_2(NativeAdData::class, null).apply {
            f(KtAdPlacementWrapperData::class, KtAdPlacementWrapperData.serializer())
        }.b(builder)

        // polymorphic subclasses of NativeAdContent
        a_2(NativeAdContent::class, null).apply {
            f(KtImageAssetMetaData::class, KtImageAssetMetaData.serializer())
        }.b(builder)

        // polymorphic subclasses of ImageVariant
        a_2(ImageVariant::class, null).apply {
            f(KtImageMetaData::class, KtImageMetaData.serializer())
        }.b(builder)

        // polymorphic subclasses of NativeAdCarouselItem
        a_2(NativeAdCarouselItem::class, null).apply {
            // KtListCollectionAdItemData is registered under both NativeAdCarouselItem and
            // SizedPlacementData, so changing it affects both bases.
            f(KtListCollectionAdItemData::class, KtListCollectionAdItemData.serializer())
        }.b(builder)

        // polymorphic subclasses of NativeAdPlacement
        a_2(NativeAdPlacement::class, null).apply {
            f(KtCarouselCollectionAdItemData::class, KtCarouselCollectionAdItemData.serializer())
        }.b(builder)

        // polymorphic subclasses of SizedPlacementData
        a_2(SizedPlacementData::class, null).apply {
            // SizedPlacementData accepts three item kinds, so a payload naming any other subclass
            // will not resolve here.
            f(KtListCollectionAdItemData::class, KtListCollectionAdItemData.serializer())
            f(KtCarouselCollectionAdItemData::class, KtCarouselCollectionAdItemData.serializer())
            f(KtCollectionAdItemData::class, KtCollectionAdItemData.serializer())
        }.b(builder)

        // polymorphic subclasses of ClickAction
        a_2(ClickAction::class, null).apply {
            f(KtAdActionData::class, KtAdActionData.serializer())
        }.b(builder)

        // polymorphic subclasses of NativeAdMetadata
        a_2(NativeAdMetadata::class, null).apply {
            f(KtCarouselPageData::class, KtCarouselPageData.serializer())
        }.b(builder)

        // polymorphic subclasses of NativeAdGroup
        a_2(NativeAdGroup::class, null).apply {
            f(KtLayoutAdRowData::class, KtLayoutAdRowData.serializer())
        }.b(builder)

        // polymorphic subclasses of NativeAdAsset
        a_2(NativeAdAsset::class, null).apply {
            f(KtLayoutAdColumnData::class, KtLayoutAdColumnData.serializer())
        }.b(builder)

        // polymorphic subclasses of NativeAdSized
        a_2(NativeAdSized::class, null).apply {
            // Every ad kind, including the empty and suppressed ones, must be listed here to be
            // decoded as NativeAdSized.
            f(KtListCollectionAdData::class, KtListCollectionAdData.serializer())
            f(KtCarouselCollectionAdData::class, KtCarouselCollectionAdData.serializer())
            f(KtImageAdData::class, KtImageAdData.serializer())
            f(KtImageCarouselAdData::class, KtImageCarouselAdData.serializer())
            f(KtLayoutAdData::class, KtLayoutAdData.serializer())
            f(KtNamedControlAdData::class, KtNamedControlAdData.serializer())
            f(KtOfferAdData::class, KtOfferAdData.serializer())
            f(KtEmptyAdData::class, KtEmptyAdData.serializer())
            f(KtSuppressedAdData::class, KtSuppressedAdData.serializer())
        }.b(builder)

        // Called after every registration; a subclass added after this line would not be part of
        // the module.
        serializersModule = builder.f()
    }
}
