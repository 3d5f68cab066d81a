/*
 * Builds Android views for native ad items and supplies the layout and intent helpers they use.
 * createAdView picks a view class by the type of the item's image, sizes it with calculateAdHeight
 * where the type needs it, copies the logging delegate and binds the item. For offer views and
 * fallback views, the impression is logged at once if the view is already attached; otherwise an
 * attach listener logs it later. createAdIntent and setViewIntentData build ACTION_VIEW intents
 * with the default and browsable categories, and relayoutTree makes a whole view tree lay out
 * again.
 */
package com.caltano.framework.ads.android.ui

import adfilter.isHidden
import adfilter.isSuppressed
import adlogging.AdLoggingUtils
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import com.x99only.mobileapp.R
import java.time.ZoneId
import media.ImageVariant
import media.resolveImageVariant
import nativead.NativeAdCarousel
import nativead.NativeAdContent
import nativead.NativeAdFooter
import nativead.NativeAdHeader
import nativead.NativeAdLayout
import nativead.NativeAdListHolder
import nativead.NativeAdCarouselData
import nativead.NativeAdSized
import nativead.NativeAdVisibility
import nativead.NativeAdWithSizing
import nativead.NativeItem
import nativead.mapToPlacementItems
import dimens.densityBucket
import dimens.screenWidth

/**
 * Keeps center gravity only when the current params are FrameLayout params; any other type, null
 * included, is replaced by plain ViewGroup params, so margins are dropped. Height comes first
 * here, but both constructors take width first.
 */
fun View.setCenteredLayoutParams(height: Int, width: Int) {
    val view = this
    view.layoutParams = when (view.layoutParams) {
        is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(width, height, Gravity.CENTER)
        else -> ViewGroup.LayoutParams(width, height)
    }
}

/**
 * Requests a layout of [view] and, before their next draw, of all its descendants.
 */
fun relayoutTree(view: View) {
    // A view that is not a ViewGroup is left alone and gets no requestLayout call.
    if(view is ViewGroup) {
        view.children.forEach {
            // Each child recurses at its own next pre-draw, so deeper levels are laid out again
            // one pass after their parent, not all at once.
            it.doOnPreDraw { child -> relayoutTree(child) }
        }
        view.requestLayout()
    }
}

/**
 * Picks the image variant of [imageAssetMeta] for the device type of [view]'s context.
 */
fun resolveAdMeta(view: View, imageAssetMeta: NativeAdContent): ImageVariant? =
    densityBucket(view.context).let { density ->
        imageAssetMeta.resolveImageVariant(
            density = density,
            deviceType = if (view.context.resources.getBoolean(R.bool.isTablet)) "TABLET" else "PHONE"
        )
    }

/**
 * Builds the URI from the app's ad scheme, and leaves out the authority or path when that argument
 * is empty; domain "shop" and url "/item" give <scheme>://shop/item.
 */
fun createAdIntent(
    context: Context,
    domain: String = "",
    url: String = "",
    params: List<Any> = emptyList()
): Intent {
    val scheme: String = context.getString(R.string.swiftly_ads_scheme)
    val dataScheme = Uri.Builder().scheme(scheme)
    if (domain.isNotEmpty()) {
        dataScheme.authority(domain)
    }
    if (url.isNotEmpty()) {
        dataScheme.path(url)
    }
    val data = dataScheme.build()

    return Intent(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_DEFAULT)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(data)
}

/**
 * Changes the given intent in place and returns that same instance; categories added earlier stay,
 * because categories form a set.
 */
fun setViewIntentData(intent: Intent, uri: Uri): Intent {
    intent.action = Intent.ACTION_VIEW
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    intent.data = uri
    return intent
}

/**
 * A zero ad width takes the ad's own heightForWidth, which also avoids dividing by zero; otherwise
 * size/width scales the width, so width 1080 with size 150 and ad width 300 gives 1080 * 0.5 =
 * 540.
 */
fun calculateAdHeight(width: Int, ad: NativeAdSized): Int {
    return when(ad.width) {
        0 -> ad.heightForWidth(width).toInt()
        else -> (width * (ad.size.toFloat() / ad.width)).toInt()
    }
}

/**
 * Creates the view for the ad of [item].
 *
 * [adLoggingDelegate], if given, is set on the created view and used for logging impressions.
 * For rendered offer and failover views the impression is logged right away when the view is
 * already attached, otherwise once it gets attached.
 */
fun NativeItem.createAdView(
    context: Context,
    timeZoneId: ZoneId = ZoneId.systemDefault(),
    width: Int = screenWidth(context),
    isCompact: Boolean = true,
    adLoggingDelegate: AdLoggingDelegate? = null,
    offerAdRenderer: (NativeAdFooter) -> View? = { View(context) },
    failoverViewProducer: (NativeItem) -> View? = { View(context) },
    failoverListener: FailoverAdViewListener? = null
): View {
    val item = this
    // Null when no view could be produced; an empty View is returned then
    val adView: View? = when (val ad = item.image) {

        is NativeAdVisibility -> {
            // Full-width image ad whose height follows the ad's ratio; bindPlacement is asked to
            // load the image too.
            ImageAdView(context).apply {
                layoutParams = MarginLayoutParams(
                    MATCH_PARENT,
                    calculateAdHeight(width, ad)
                )
                // The view's delegate is replaced only when one was passed, so otherwise it keeps
                // whatever it already holds; the same rule holds in the next two branches.
                adLoggingDelegate?.let {
                    this.adLoggingDelegate = it
                }
                this.bindPlacement(adPlacementWrapper = item, loadImage = true)
            }
        }
        is NativeAdLayout -> {
            ImageCarouselView(context).apply {
                layoutParams = MarginLayoutParams(
                    MATCH_PARENT,
                    calculateAdHeight(width, ad)
                )
                adLoggingDelegate?.let {
                    this.adLoggingDelegate = it
                }
                bindPlacement(item)
            }
        }
        is NativeAdHeader -> {
            NamedControlView(context).apply {
                layoutParams = MarginLayoutParams(
                    MATCH_PARENT,
                    calculateAdHeight(width, ad)
                )
                adLoggingDelegate?.let {
                    this.adLoggingDelegate = it
                }
                bindAd(item)
            }
        }
        is NativeAdFooter -> {
            // A renderer that returns null falls through to an empty View, with no impression
            // tracking.
            offerAdRenderer(ad)?.let { view ->
                if (view.isAttachedToWindow) {
                    // Nothing is logged without a delegate, though the attach listener in the
                    // other branch is still registered.
                    adLoggingDelegate?.let { AdLoggingUtils.bindImpression(it, context, item, null) }
                } else {
                    view.addOnAttachStateChangeListener(
                        ViewAttachImpressionListener(view, adLoggingDelegate, context, item)
                    )
                }
                view
            } ?: View(context)
        }
        is NativeAdListHolder -> {
            AdControlSectionView(context).apply {
                onFailoverAdViewAddedListener = failoverListener
                adLoggingDelegate?.let {
                    this.adLoggingDelegate = it
                }
                // Throws IllegalStateException when no item has the ad's key, or when the item
                // found is not itself a list holder.
                val failoverItem = checkNotNull(item.findById(ad.key))
                check(failoverItem.image is NativeAdListHolder) {
                    "Cannot set Item to ad of type: ${failoverItem.image::class}"
                }
                // The offer renderer also builds controls inside the section, and
                // failoverViewProducer builds its fallback views.
                this.adControlFactory = offerAdRenderer
                this.zoneId = timeZoneId
                this.resolvableAd = failoverItem
                this.adViewFactory = failoverViewProducer
                requestLayout()
            }
        }
        is NativeAdCarouselData -> {
            // Returns straight from createAdView and skips the final empty-View fallback, as the
            // next two branches do too.
            return AdCollectionView(context, null).apply {
                // This cast cannot fail in this branch, because item.image has already matched
                // NativeAdCarouselData.
                val listCollection = item.image as? NativeAdCarouselData
                    ?: throw IllegalArgumentException("ListCollectionAd required")

                this.ad = item
                // A new view is only logged here if it is already attached.
                if (this.isAttachedToWindow) {
                    logImpression(item)
                }

                // Suppressed or hidden placements are dropped before wrapping, so setData never
                // sees them.
                val placements: List<ResolvableAdIdentifiable> = listCollection.mapToPlacementItems(item)
                    .filter { placementItem ->
                        !placementItem.resolvableAd.image.isSuppressed() &&
                                !placementItem.resolvableAd.image.isHidden()
                    }.map { filteredItem -> ResolvableAdIdentifiable(filteredItem) }

                setData(
                    placements,
                    listCollection.title,
                    listCollection.body3,
                    null,
                    null,
                    null
                )

                // adjust constraint layout margins to match other adapters using layout params
                findViewById<RecyclerView>(R.id.swiftly_ads_collection_recycler).let { recycler ->
                    when (val p = recycler.layoutParams) {
                        is ConstraintLayout.LayoutParams -> {
                            // Zeroes the recycler's constraint margins only when it sits in a
                            // ConstraintLayout; other params are left as they are.
                            p.marginStart = 0
                            p.marginEnd = 0
                        }
                        else -> {
                            // noop
                        }
                    }
                }
            }
        }
        is NativeAdCarousel -> {
            return CarouselCollectionAdView(context).apply {
                val carouselCollection = item.image as? NativeAdCarousel
                    ?: throw IllegalArgumentException("CarouselCollectionAd required")

                if(this.isAttachedToWindow) {
                    this.logAdImpressions(item)
                }
                wrapper = item
                val placements: List<CarouselAdIdentifiable> = carouselCollection.mapToPlacementItems(item)
                    .filterNot { it.resolvableAd.image.isSuppressed() }
                    .filterNot { it.resolvableAd.image.isHidden() }
                    .map { CarouselAdIdentifiable(it) }
                // Resets the record of logged keys before the new items are set, so each placement
                // can log its impression again.
                loggedAdKeys.clear()
                adapter.setItems(placements)
                // Collapse the view while there is nothing to show
                layoutParams.height = if (placements.isEmpty()) 0 else WRAP_CONTENT
                // The loading flag is cleared before updateState, and relayoutTree then makes
                // children take up the height just set.
                isLoading = false
                updateState()
                relayoutTree(this)
            }
        }
        is NativeAdWithSizing -> {
            return AdView(context).apply {
                (item.image as? NativeAdWithSizing)?.let { this.ad = item }
                    ?: throw IllegalArgumentException("SuppressedAd required")
                // Uses the delegate the view holds at this point, which is before the passed
                // adLoggingDelegate is assigned below.
                if (this.isAttachedToWindow) {
                    AdLoggingUtils.bindImpression(this.adLoggingDelegate, this.context, item, null)
                }
                if (adLoggingDelegate != null) {
                    this@apply.adLoggingDelegate = adLoggingDelegate
                }
                // Wraps its content in both directions, unlike the other branches, which take the
                // full width and a calculated height.
                layoutParams = MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            }
        }
        else -> {
            // Try to fail over with the use of a special 'fallback' provider callback
            item.findById(ad.key)?.let { alt ->
                val failoverView = failoverViewProducer(alt)
                // A missing item for the key or a null fallback view both yield null, which turns
                // into an empty View at the end.
                if (failoverView != null) {
                    if (failoverView.isAttachedToWindow) {
                        adLoggingDelegate?.let { AdLoggingUtils.bindImpression(it, context, item, null) }
                    } else {
                        failoverView.addOnAttachStateChangeListener(
                            ImpressionOnAttachListener(failoverView, adLoggingDelegate, context, item)
                        )
                    }
                    failoverView
                } else {
                    null
                }
            }
        }
    }

    // Callers always get a non-null View, even when no ad could be shown.
    return adView ?: View(context)
}
