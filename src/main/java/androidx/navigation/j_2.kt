package androidx.navigation

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The views of the store search's list page (swiftly_storedirectory_store_search_list), under the
 * names StoreSearchFragment reads: [e_4] the root, [k] the empty-list text, [n] the store list.
 */
class j_2(
    @JvmField val e_4: ConstraintLayout,
    @JvmField val k: TextView,
    @JvmField val n: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = e_4
}
