/*
 * Base view for a taxonomy preview row: it inflates a fixed layout into itself, keeps the title
 * and container views, and renders an ad into adContainer through bind. bind only proceeds for the
 * item already stored in currentItem, so a caller must set currentItem before binding. When the ad
 * container has not been laid out yet, bind waits for the first layout change and then retries.
 */
package ui.taxonomy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.taxonomy.TaxonomyNode
import com.caltano.framework.ads.android.ui.AdImpressionLogger
import com.caltano.framework.ads.android.ui.createAdView
import com.x99only.mobileapp.R
import java.time.ZoneId
import nativead.NativeAdFooter
import nativead.NativeItem
import ui.widgets.setVisible as show

abstract class TaxonomyPreviewItemView<D>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val title: TextView
    val titleContainer: ConstraintLayout
    val adContainer: FrameLayout
    val contentContainer: FrameLayout
    var interactionListener: InteractionListener? = null
    var currentItem: NativeItem? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.swiftly_taxonomy_preview_item, this, true)
        title = findViewById(R.id.swiftly_taxonomy_preview_item_title)
        titleContainer = findViewById(R.id.swiftly_taxonomy_preview_item_title_container)
        adContainer = findViewById(R.id.swiftly_taxonomy_preview_item_ad_container)
        contentContainer = findViewById(R.id.swiftly_taxonomy_preview_item_content_container)
    }

    fun bind(
        item: NativeItem,
        logger: AdImpressionLogger?,
        adRequestRegionId: ZoneId,
        footer: (NativeAdFooter?) -> View?,
        adItem: (NativeItem?) -> View?
    ) {

        // A call for an item other than currentItem is ignored, which also drops a waiting retry
        // whose item was replaced before layout.
        if (item != currentItem) return

        if (adContainer.width == 0) {
            // wait for the adContainer to have a width; the ad view is created with it
            adContainer.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself before retrying, so it runs once; if the width
                    // is still zero, the retry registers a new listener.
                    view.removeOnLayoutChangeListener(this)
                    bind(item, logger, adRequestRegionId, footer, adItem)
                }
            })
            return
        }

        // The measured container width sizes the ad; footer and adItem are passed on as the offer
        // renderer and the failover view producer.
        item.createAdView(
            context = context,
            timeZoneId = adRequestRegionId,
            width = adContainer.width,
            isCompact = false,
            adLoggingDelegate = logger,
            offerAdRenderer = footer,
            failoverViewProducer = adItem
        ).also {
            // The container is cleared first, so it holds only the view from the latest
            // successful bind.
            adContainer.removeAllViews()
            adContainer.addView(it)
        }
        // adContainer is made visible only after the new view is added.
        adContainer.show()
    }

    interface InteractionListener {
        fun onItemClick(item: TaxonomyNode)
    }
}
