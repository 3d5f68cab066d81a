/*
 * Bundles one search-list row's views so the row's name, open status and today's hours can be
 * filled without repeated lookups. The caller supplies every view.
 */
package app.storedirectory

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of one store search list row (swiftly_storedirectory_store_search_list_item). */
class StoreViewBinding(
    private val rootView: LinearLayout,
    val swiftlyStoredirectoryStoreSearchListItemChevron: ImageView,
    val swiftlyStoredirectoryStoreSearchListItemInfoContent: LinearLayout,
    val swiftlyStoredirectoryStoreSearchListItemOpenStatusText: TextView,
    val swiftlyStoredirectoryStoreSearchListItemStoreNameText: TextView,
    val swiftlyStoredirectoryStoreSearchListItemTodayHours: TextView
) : ViewBinding {
    /**
     * The row's LinearLayout root, exactly as passed to the constructor.
     */
    override fun getRoot(): LinearLayout = rootView
}
