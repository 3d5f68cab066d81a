package com.caltano.framework.ads.android.ui

import analytics.AnalyticsEvent

object AdEventReporter {
    /**
     * Keys the reporter itself sets; this set is not applied to any map here.
     */
    val RESERVED_ATTRIBUTE_KEYS = setOf("__event_type_override", "AdId", "ImpressionInstanceId", "PlacementIdentifier", "SiteIdentifier", "AssetId")

    fun sendClientEvent(analytics: AnalyticsEvent, eventName: String, eventMap: Map<String,String>) {
        // The event type override is appended last, so it replaces any value of that key in
        // eventMap.
        analytics.send(eventName, eventMap + mapOf("__event_type_override" to "ClientAdEvent"), "internalfile", "logcat", "newrelic", "__test_event_logger", "appcenter")
    }

    /**
     * Sends an "impression_display" client ad event.
     *
     * @param analytics the event sender
     * @param adId id of the displayed ad
     * @param impressionId id of this impression
     * @param placementId placement identifier
     * @param siteId site identifier
     * @param assetId sent as "AssetId" when not null
     * @param assetIndex position of the asset
     * @param autoScroll whether the asset was shown by auto scrolling
     */
    fun logImpressionDisplay(
        analytics: AnalyticsEvent,
        adId: String,
        impressionId: String,
        placementId: String,
        siteId: String,
        assetId: String? = null,
        assetIndex: Int,
        autoScroll: Boolean,
        additionalAttrs: Map<String,String> = emptyMap()
    ) {
            val attrs = mutableMapOf(
                "AdId" to adId,
                "ImpressionInstanceId" to impressionId,
                "PlacementIdentifier" to placementId,
                "SiteIdentifier" to siteId,
                "AssetIndex" to assetIndex.toString(),
                "AutoScroll" to autoScroll.toString()
            )

            // Without an assetId the AssetId key is left out rather than sent empty.
            if(assetId != null) {
                attrs["AssetId"] = assetId
            }

            // additionalAttrs is added last, so its entries overwrite any fixed attribute with the
            // same key, including AdId.
            val eventMapStringMap = attrs + additionalAttrs

            sendClientEvent(analytics, "impression_display", eventMapStringMap)
    }
}
