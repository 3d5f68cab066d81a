package app.ui.price

import android.view.View

/**
 * Clicks of the product detail price view: its store link opens the store locator.
 */
interface ProductClickListener {
    fun onStoreLocatorClick(view: View)
}
