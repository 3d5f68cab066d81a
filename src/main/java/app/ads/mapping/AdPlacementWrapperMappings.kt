package app.ads.mapping

import com.caltano.framework.ads.data.kxs.KtAdActionData
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData
import com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdData
import com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdItemData
import com.caltano.framework.ads.data.kxs.KtCarouselPageData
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
import nativead.NativeAdCarousel
import nativead.NativeAdCarouselData
import nativead.NativeAdContent
import nativead.NativeAdData
import nativead.NativeAdFooter
import nativead.NativeAdHeader
import nativead.NativeAdLayout
import nativead.NativeAdListHolder
import nativead.NativeAdSized
import nativead.NativeAdVisibility
import nativead.NativeAdWithSizing

/**
 * The Kotlin form of ProductCardBuilder.toAdPlacementWrapperData (the decompiled helper class that
 * keeps it does not compile): converts the placement's ad into the data class that matches its
 * runtime type, then wraps it with the placement's advertiser and body. The type checks run in
 * order and the first match wins, so a type that extends two of these interfaces maps by the
 * earlier branch. The Kt classes keep an ad's id as key, its impression id as advertiser, its
 * version as body and its height in points as size.
 */
fun toAdPlacementWrapperData(placement: NativeAdData): KtAdPlacementWrapperData {
    val adData: NativeAdSized = when (val ad = placement.image) {
        is NativeAdCarouselData -> KtListCollectionAdData(
            ad.key, ad.advertiser, ad.type, ad.body,
            // Items keep the order in which the source returns them.
            ad.items.map { KtListCollectionAdItemData(it.headline, it.id, it.size, it.width) },
            ad.body3, ad.title, ad.size, ad.width
        )
        is NativeAdCarousel -> KtCarouselCollectionAdData(
            ad.items.map { KtCarouselCollectionAdItemData(it.timestamp, it.headline, it.id, it.size, it.width) },
            ad.body2, ad.title, ad.key, ad.advertiser, ad.type, ad.body, ad.size, ad.width
        )
        is NativeAdVisibility -> KtImageAdData(
            ad.key, ad.advertiser, ad.type, ad.body, toImageAssetMetaData(ad.placement), ad.isVisible,
            ad.size, ad.width
        )
        is NativeAdLayout -> KtImageCarouselAdData(
            ad.key, ad.advertiser, ad.type, ad.body,
            ad.metadata.map { KtCarouselPageData(it.timestamp, toImageAssetMetaData(it.image)) },
            ad.isLoaded, ad.size, ad.width
        )
        is NativeAdListHolder -> KtLayoutAdData(
            ad.key, ad.advertiser, ad.type, ad.body,
            // A row's width member holds its height in points.
            ad.ads.map { row -> KtLayoutAdRowData(row.assets.map { KtLayoutAdColumnData(it.value, it.type) }, row.width) },
            ad.size, ad.width
        )
        is NativeAdHeader -> KtNamedControlAdData(
            ad.key, ad.advertiser, ad.type, ad.body, ad.subtitle, ad.title, ad.size, ad.width
        )
        is NativeAdFooter -> KtOfferAdData(ad.key, ad.advertiser, ad.type, ad.body, ad.caption, ad.size, ad.width)
        // A suppressed ad is sized but carries nothing else.
        is NativeAdWithSizing -> KtSuppressedAdData(ad.key, ad.advertiser, ad.type, ad.body, ad.size, ad.width)
        else -> KtEmptyAdData(ad.key, ad.advertiser, ad.type, ad.body, ad.size, ad.width)
    }
    return KtAdPlacementWrapperData(adData, placement.advertiser, placement.body)
}

/**
 * Each media variant becomes one image entry, in the same order; an empty media list gives an
 * empty image list.
 */
fun toImageAssetMetaData(content: NativeAdContent): KtImageAssetMetaData =
    KtImageAssetMetaData(
        KtAdActionData(content.action.url, content.action.target),
        content.body,
        content.id,
        content.mediaItems.map { KtImageMetaData(it.density, it.deviceClass, it.url) },
        content.layoutId
    )
