/*
 * Renders a clickable named-control ad whose type selects both its layout and its title text. The
 * type is first read from a theme attribute at construction and later set by bindAd from the ad
 * header's subtitle. setType swaps between the default and rewards layouts only when the type
 * crosses into or out of the rewards type. Clicks go first to the registered listener; only when
 * it does not return true does the view fall back to a deep link or a log message for its type.
 * Each attach to a window logs a view for the bound ad, if there is one.
 */
package com.caltano.framework.ads.android.ui

import adlogging.AdLoggingUtils
import android.content.Context
import android.content.res.TypedArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.x99only.mobileapp.R
import nativead.NativeAdData
import nativead.NativeAdHeader
import logging.Logger2
import ui.widgets.setDebouncedClickListener

/**
 * Used to launch/click a system action like Offers or Categories.
 */
class NamedControlView(context: Context) : RelativeLayout(context, null, 0) {
    var ad: NativeAdData? = null

    private var clickListener: NamedControlClickListener? = null

    var viewType = 0
        private set

    /**
     * Defaults to a fresh logger, so replace it before the view is attached if onAttachedToWindow
     * should log through a different one.
     */
    var adLoggingDelegate: AdImpressionLogger = AdImpressionLogger()

    init {
        val array: TypedArray =
            context.theme.obtainStyledAttributes(null, AdsStyleables.styleableBadgeAttrs, 0, 0)
        try {
            val type = array.getInt(0, 0)
            if (type != NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS) {
                View.inflate(context, R.layout.swiftly_ads_default_named_control_view, this)
            } else {
                View.inflate(context, R.layout.swiftly_ads_rewards_named_control_layout, this)
            }

            // setType also fills in the title for the chosen type.
            this.setType(type)
        } finally {
            // The TypedArray must be recycled even if inflation throws.
            array.recycle()
        }
        setDebouncedClickListener {
            // A missing listener or a false return falls through to the defaults. NAMED_TITLE_TEXT
            // has no default branch, so it does nothing.
            if (clickListener?.onClick(viewType) != true) {
                when (viewType) {
                    NAMED_OFFER -> Logger2.logMessage(
                        "missing NamedOfferAdView click handling",
                        metadata = mapOf("reason" to "type never set"),
                    )

                    NAMED_SELECTOR_DEALS -> {
                        // Any exception from creating or starting the deep-link intent is logged
                        // instead of escaping the click handler.
                        try {
                            val intent = createAdIntent(context, "deal", "category/*")
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Logger2.logException(
                                e,
                                mapOf("context" to "sending deep link to offers for category *"),
                            )
                        }
                    }

                    NAMED_SELECTOR_CATEGORY -> {
                        try {
                            val intent = createAdIntent(context, "offer", "all")
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Logger2.logException(
                                e,
                                mapOf("context" to "sending deep link to all categories"),
                            )
                        }
                    }

                    NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS -> Logger2.logMessage(
                        "missing NamedOfferAdView click handling",
                        metadata = mapOf("reason" to "rewards preview type not handled"),
                    )
                }
            }
        }
    }

    /**
     * A null tag hides the view with GONE so it takes no space. A layout without offerTag makes
     * this a no-op.
     */
    fun setTagText(str: String?) {
        val tageView = findViewById<TextView>(R.id.offerTag)
        if (tageView != null) {
            if (str == null) {
                tageView.visibility = GONE
            } else {
                tageView.visibility = VISIBLE
                tageView.text = str
            }
        }
    }

    fun setType(i: Int) {
        val previousType = viewType
        viewType = i
        // Every type except rewards uses the default layout. Children are therefore removed and
        // re-inflated only when crossing that boundary, and repeated calls on the same side keep
        // the current views.
        if (i == NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS && previousType != NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS) {
            this.removeAllViews()
            View.inflate(this.context, R.layout.swiftly_ads_rewards_named_control_layout, this)
        } else if (viewType != NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS && previousType == NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS) {
            this.removeAllViews()
            View.inflate(context, R.layout.swiftly_ads_default_named_control_view, this)
        }
        // Types without an entry, such as NAMED_TITLE_TEXT, give null and leave the current title
        // untouched. NAMED_OFFER clears the title to an empty string.
        val textStr = when (viewType) {
            NAMED_OFFER -> ""
            NAMED_SELECTOR_DEALS -> context.getString(R.string.swiftly_ads_view_all_offers_item_label)
            NAMED_SELECTOR_CATEGORY -> context.getString(R.string.swiftly_ads_view_all_categories_item_label)
            NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS -> context.getString(R.string.swiftly_ads_available_rewards_preview_label)
            else -> null
        }
        if (textStr != null) {
            setTitle(textStr)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val ad = this.ad
        if (ad != null) {
            AdLoggingUtils.logAdView(adLoggingDelegate, this.context, ad, null)
        }
    }

    /**
     * Unlike the tag, a null title uses INVISIBLE, so the title keeps its space.
     */
    private fun setTitle(str: String?) {
        val titleView = findViewById<TextView>(R.id.offerTitle)
        if (titleView != null) {
            if (str == null) {
                titleView.visibility = INVISIBLE
            } else {
                titleView.visibility = VISIBLE
                titleView.text = str
            }
        }
    }

    fun bindAd(data: NativeAdData) {
        // Only header images can be rendered; anything else throws before any state changes.
        val header = data.image as? NativeAdHeader
            ?: throw IllegalArgumentException("Can only render named control ads")
        // Stored before the type check below, so a failed require still leaves this ad bound.
        ad = data

        // Any subtitle other than the three listed falls back to the rewards type.
        setType(
            when (header.subtitle) {
                "ViewAllCategories" -> NAMED_SELECTOR_CATEGORY
                "ViewAllCoupons" -> NAMED_SELECTOR_DEALS
                "TitleTextView" -> NAMED_TITLE_TEXT
                else -> NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS
            })
        val title = header.title
        if (title != null) {
            // A header title is allowed only with the TitleTextView subtitle. For example, the
            // subtitle ViewAllCoupons together with a title throws IllegalArgumentException.
            require(viewType == NAMED_TITLE_TEXT)
            setTitle(title)
        }
    }

    fun setClickListener(namedControlClickedListener: NamedControlClickListener) {
        this@NamedControlView.clickListener = namedControlClickedListener
    }

    fun interface NamedControlClickListener {
        fun onClick(viewType: Int): Boolean
    }

    /**
     * The type values are plain ints, and NamedControlClickListener.onClick receives the current
     * one.
     */
    companion object {
        private const val NAMED_OFFER = 0
        private const val NAMED_SELECTOR_DEALS = 1
        private const val NAMED_SELECTOR_CATEGORY = 2
        private const val NAMED_OFFER_CAROUSEL_EMPTY_SPACE_REWARDS = 3
        private const val NAMED_TITLE_TEXT = 4
    }
}
