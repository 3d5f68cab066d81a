/*
 * Groups the info window's views into one ViewBinding object: store name, hours and open-status
 * text, both buttons, the chevron and the dividers. Nothing here inflates or looks up views, so
 * the caller must supply views from the same inflated layout.
 */
package app.storedirectory

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of the map info window's content (the container of
 * swiftly_storedirectory_store_info_window).
 */
class StoreInfoWindowContentBinding(
    private val rootView: ConstraintLayout,
    val swiftlyStoredirectoryStoreInfoWindowChevron: ImageView,
    val swiftlyStoredirectoryStoreInfoWindowDetailsTextContainer: LinearLayout,
    val swiftlyStoredirectoryStoreInfoWindowHorizDivider: View,
    val swiftlyStoredirectoryStoreInfoWindowHoursText: TextView,
    val swiftlyStoredirectoryStoreInfoWindowOpenStatusText: TextView,
    val swiftlyStoredirectoryStoreInfoWindowSecondaryButton: Button,
    val swiftlyStoredirectoryStoreInfoWindowStoreNameText: TextView,
    val swiftlyStoredirectoryStoreInfoWindowUpdateStoreButton: Button,
    val swiftlyStoredirectoryStoreInfoWindowVerticalDivider: View
) : ViewBinding {
    /**
     * Returns the ConstraintLayout container given to the constructor, typed narrowly so callers
     * need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
