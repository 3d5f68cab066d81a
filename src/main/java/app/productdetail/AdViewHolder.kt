/*
 * Holds a container that shows at most one native ad: each bind clears old children, then adds a
 * freshly built ad view only for a non-null ad, so null leaves it empty.
 */
package app.productdetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.ads.android.ui.createAdView
import nativead.NativeItem

internal class AdViewHolder(val container: ViewGroup) :
    RecyclerView.ViewHolder(container.rootView) {

    fun bind(nativeAd: NativeItem?) {
        container.removeAllViews()
        if (nativeAd != null) {
            val view = nativeAd.createAdView(container.context)
            container.addView(view)
        }
    }
}
