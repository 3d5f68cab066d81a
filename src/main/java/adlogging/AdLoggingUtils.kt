package adlogging

import analytics.AnalyticsEvent
import android.content.Context
import com.caltano.framework.ads.android.ui.AdEventReporter
import com.caltano.framework.ads.android.ui.AdParamsBase
import com.x99only.mobileapp.R
import nativead.NativeAdData

/**
 * Logs ad impressions and clicks as client ad events through [AdEventReporter]. An impression is
 * logged once per ad, placement and asset until the delegate's impressions are cleared; every
 * click is logged. The delegate's default params go with each event, except the reserved keys.
 */
object AdLoggingUtils {

    @JvmStatic
    fun logImpression(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) {
        val ad = item.image
        // The delegate's keys are the impressions already logged
        if (delegate.keys.add(listOf(ad.key, ad.advertiser, item.advertiser, positionGuid).joinToString("|"))) {
            AdEventReporter.sendClientEvent(AnalyticsEvent, "impression", attributes(delegate, context, item, positionGuid))
        }
    }

    @JvmStatic
    fun logClick(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) {
        AdEventReporter.sendClientEvent(AnalyticsEvent, "click", attributes(delegate, context, item, positionGuid))
    }

    @JvmStatic
    fun bindImpression(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) =
        logImpression(delegate, context, item, positionGuid)

    @JvmStatic
    fun logAdView(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) =
        logImpression(delegate, context, item, positionGuid)

    @JvmStatic
    fun logAdItem(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) =
        logImpression(delegate, context, item, positionGuid)

    /**
     * A carousel page finished loading, so its asset was shown.
     */
    @JvmStatic
    fun logAdEvent(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) =
        logImpression(delegate, context, item, positionGuid)

    @JvmStatic
    fun logAdImpression(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) =
        logImpression(delegate, context, item, positionGuid)

    @JvmStatic
    fun logAdClick(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?) =
        logClick(delegate, context, item, positionGuid)

    @JvmStatic
    fun bindClick(loggingDelegate: AdParamsBase, context: Context, impressionWrapper: NativeAdData, positionGuid: String?) =
        logClick(loggingDelegate, context, impressionWrapper, positionGuid)

    private fun attributes(delegate: AdParamsBase, context: Context, item: NativeAdData, positionGuid: String?): Map<String, String> {
        val attrs = delegate.getDefaultParams().filterKeys { it !in AdEventReporter.RESERVED_ATTRIBUTE_KEYS }.toMutableMap()
        attrs["AdId"] = item.image.key
        attrs["ImpressionInstanceId"] = item.image.advertiser
        attrs["PlacementIdentifier"] = item.advertiser
        attrs["SiteIdentifier"] = context.getString(R.string.swiftly_ads_site_id)
        if (positionGuid != null) {
            attrs["AssetId"] = positionGuid
        }
        return attrs
    }
}
