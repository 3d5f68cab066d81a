package com.caltano.framework.ads.android.ui

import adlogging.AdLoggingUtils
import android.content.Intent
import android.net.Uri
import android.view.View
import com.x99only.mobileapp.R
import intents.startActivityChooser
import logging.Logger2
import nativead.NativeAdLayout
import nativead.NativeAdMetadata

/**
 * Handles a click on one carousel item: it logs the click, lets the listener consume it, and
 * otherwise opens the action URI.
 */
class AdClickHandler(
    val adView: ImageCarouselView,
    val contextView: RoundedImageView,
    val ad: NativeAdLayout,
    val index: Int,
    val adId: String,
    val action: String
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Remove any pending auto-scroll animations
        adView.removeCallbacks(adView.autoScrollRunnable)

        // Throws if index is out of range for the metadata, and in that case nothing after this
        // line runs.
        AdLoggingUtils.bindClick(
            loggingDelegate = adView.adLoggingDelegate,
            context = contextView.context,
            impressionWrapper = adView.wrapper,
            positionGuid = ad.metadata[index].image.id
        )

        // Consume and ignore click action if listener returns true
        val consume = adView.clickListener?.onAdClick(
            adId = adId,
            action = action
        ) ?: false

        // With no listener set the click is not consumed, so the chooser opens.
        if (!consume) {
            // Errors from parsing the action or starting the chooser are logged and swallowed, so
            // a click never crashes.
            try {
                val intent = Intent()
                setViewIntentData(intent, Uri.parse(action))
                startActivityChooser(
                    intent,
                    contextView.context,
                    contextView.context.getString(R.string.swiftly_ads_ad_view_intent_chooser)
                )
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }
}
