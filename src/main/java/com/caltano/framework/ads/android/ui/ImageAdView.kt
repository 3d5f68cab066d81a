/*
 * Shows one image ad in a LinearLayout holding a single RoundedImageView. Init builds a
 * placeholder DisplayAdModel from themed card attributes and binds it, so adPlacementWrapper is
 * set before anything reads it. Later, bindPlacement swaps the wrapper, restyles the corners and
 * reloads the image only on a new URL. An onLoaded callback from the image view logs an
 * impression. A tap goes first to imageAdClickedListener, may then open the action target, and
 * logs a click.
 */
package com.caltano.framework.ads.android.ui

import adlogging.AdLoggingUtils
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import dimens.dpToPx
import com.x99only.mobileapp.R
import logging.Logger2
import intents.startActivityChooser
import nativead.NativeAdData
import nativead.NativeAdVisibility
import ui.widgets.setDebouncedClickListener

/**
 * view for rendering a single ImageAd Placement.
 */
class ImageAdView constructor(context: Context) : LinearLayout(context, null, DEFAULT_STATE),
    RoundedImageView.RoundedImageLoadListener {

    /**
     * Assigned in init before any read; bindPlacement replaces it.
     */
    internal lateinit var adPlacementWrapper: NativeAdData

    /**
     * The cast holds because bindPlacement rejects wrappers whose image is not NativeAdVisibility.
     */
    internal val imageAd: NativeAdVisibility
        get() = adPlacementWrapper.image as NativeAdVisibility

    internal val placementId: String
        get() = adPlacementWrapper.advertiser

    private val cardView: RoundedImageView

    private fun getAdPlacement() = imageAd.placement

    private val cornerRadius: Float

    /**
     * URL last handed to loadImage; it starts null, so a null URL on the first bind loads nothing.
     */
    private var lastImageUrl: String? = null

    /**
     * The default returns false, so taps fall through to launching the action target.
     */
    var imageAdClickedListener: ImageAdClickListener = ImageAdClickListener { _, _ -> false }
    var adLoggingDelegate: AdLoggingDelegate = AdLoggingDelegate()

    init {
        cardView = RoundedImageView(context)
        val theme: Resources.Theme = context.theme
        // With no attribute set and zero style arguments, values come only from the theme.
        val attribs = theme.obtainStyledAttributes(
            null,
            AdsStyleables.styleableCardAttrs,
            0, 0
        )


        try {
            val placeholderPlacementName =
                attribs.getString(R.styleable.CardAttrs_swiftly_ads_placeholderPlacementName)
                    ?: ""

            val placeholderType =
                attribs.getString(R.styleable.CardAttrs_swiftly_ads_placeholderType)
                    ?: ""

            val placeholderAdKey =
                attribs.getString(R.styleable.CardAttrs_swiftly_ads_placeholderAdKey)
                    ?: ""

            // Priority is stored as a dimension, truncated to Int and passed as the model's size.
            val placeholderAdPriority=
                attribs.getDimension(R.styleable.CardAttrs_swiftly_ads_placeholderAdPriority,0f)
                    .toInt()

            val placeholderAdUnitId = attribs.getString(R.styleable.CardAttrs_swiftly_ads_placeholderAdUnitId) ?: ""

            val placeholderIsStatic =
                attribs.getBoolean(R.styleable.CardAttrs_swiftly_ads_placeholderIsStatic, false)


            val placeholder = DisplayAdModel(
                !placeholderIsStatic,
                size = placeholderAdPriority,
                width = 0,
                key = placeholderAdKey,
                advertiser = placeholderAdUnitId,
                imageUrl = "",
                targetUrl = "")

            adPlacementWrapper = ImageAdPlacementWrapper(placeholder)

            // Falls back to the swiftly_ads_ad_corner_radius dimen; it must be set before
            // setHasRoundedCorners reads it below.
            cornerRadius = attribs.getDimensionPixelSize(
                R.styleable.CardAttrs_swiftly_ads_cornerRadius,
                context.resources.getDimensionPixelSize(R.dimen.swiftly_ads_ad_corner_radius)
            ).toFloat()

            val elevation = attribs.getDimensionPixelSize(
                R.styleable.CardAttrs_swiftly_ads_elevation,
                0
            ).toFloat()

            // Set before setHasRoundedCorners, which casts these params to
            // LinearLayout.LayoutParams to apply margins.
            cardView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)


            cardView.apply {
                cardElevation = elevation
                scaleType = ImageView.ScaleType.FIT_XY
            }

            setHasRoundedCorners(placeholder.isVisible)
            cardView.invalidate()

            bindPlacement(adPlacementWrapper, true)

        } finally {
            // Recycled even if reading an attribute throws.
            attribs.recycle()
        }

        addView(cardView)

        setDebouncedClickListener { v ->
            val action = imageAd.placement.action
            // A true return consumes the tap and skips the launch; the click is still logged
            // below.
            if(!imageAdClickedListener.onImageAdClick(imageAd.key, action.target)) {
                // Nothing is launched when the action url is the literal NONE or the target is
                // blank.
                if (action.url != "NONE" && action.target.isNotBlank()) {
                    // resolve activity and launch it
                    try {
                        val intent = Intent()
                        val uri = Uri.parse(action.target)
                        setViewIntentData(intent, uri)
                        // From API 30 the intent starts directly; older versions show a chooser
                        // titled from a string resource.
                        if(Build.VERSION_CODES.R<=Build.VERSION.SDK_INT) {
                            ContextCompat.startActivity(context, intent, null)
                        } else {
                            val titleString = context.getString(R.string.swiftly_ads_ad_view_intent_chooser)
                            startActivityChooser(intent, context, titleString)
                        }

                    } catch (e: Exception) {
                        // Errors are logged with the target and url and not rethrown, so click
                        // logging still runs.
                        Logger2.logError(e,
                            mapOf(
                                "context" to "failed to resolve activity for ad action",
                                "target" to action.target,
                                "action" to action.url
                            )
                        )
                    }
                }
            }
            AdLoggingUtils.logAdClick(adLoggingDelegate, context, adPlacementWrapper, getAdPlacement().id)
        }
    }


    /**
     * Called back by cardView through loadImage's listener argument; logs an impression for the
     * current placement.
     */
    override fun onLoaded(imageUrl: String) {
        AdLoggingUtils.logAdImpression(adLoggingDelegate, context, adPlacementWrapper, getAdPlacement().id)
    }

    /**
     * render the specified ad placement.
     *
     * @param adPlacementWrapper the placement to render.
     * @param loadImage if set, load a new image.
     */
    internal fun bindPlacement(adPlacementWrapper: NativeAdData, loadImage: Boolean) {
        val wrapped = adPlacementWrapper.image
        // Throws IllegalArgumentException before any state changes when the image is not
        // NativeAdVisibility.
        require(wrapped is NativeAdVisibility) {
            "can only render ImageAd"
        }
        this.adPlacementWrapper = adPlacementWrapper
        setHasRoundedCorners(wrapped.isVisible)
        // With loadImage false, only the wrapper and corners change; the description and image
        // stay.
        if (loadImage) {
            cardView.contentDescription = getAdPlacement().body
            // only reload the image when the url has changed
            val url = resolveAdMeta(this, getAdPlacement())?.url
            // Binding twice with the same URL loads once; switching from URL A to B and back to A
            // loads three times.
            if (url != lastImageUrl) {
                lastImageUrl = url
                cardView.loadImage(url, this)
            }
        }
    }


    /**
     * apply corner radius and margins.
     */
    fun setHasRoundedCorners(roundedCorners: Boolean) {
        // Rounded gives the themed radius plus a 16 dp margin on each side; otherwise zero radius
        // and no margin.
        if (roundedCorners) {
            cardView.setCornerRadius(cornerRadius)
            val padding = dpToPx(context, 16)
            (cardView.layoutParams as LayoutParams).setMargins(padding, padding, padding, padding)
        } else {
            cardView.setCornerRadius(0f)
            (cardView.layoutParams as LayoutParams).setMargins(0, 0, 0, 0)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    fun interface ImageAdClickListener {
        /**
         * Return true to handle the tap yourself.
         */
        fun onImageAdClick(adId: String, action: String): Boolean
    }
}
