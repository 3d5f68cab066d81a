/*
 * On each invoke, fills a text view with the held store summary's first address line and sets its
 * text color from a store-directory color resource.
 */
package app.storefront

import android.widget.TextView
import app.store2.StoreSummary
import com.x99only.mobileapp.R
import ui.widgets.setTextColorRes

internal class TitleTextSetter internal constructor
    (private val summary: StoreSummary):
    Function1<TextView, Unit> {

    override fun invoke(v: TextView) {
        v.text = this.summary.addressLine1
        v.setTextColorRes(R.color.swiftly_storedirectory_store_selector_text)
    }
}
