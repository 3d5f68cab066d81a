package androidx.navigation

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A binding of a root view and two child views, whose callers cast each view to its type: the
 * store search's list page ([e_4] the root, [k] the empty-list text, [n] the store list) and a
 * store details amenity row ([e_4] the row, [k] the icon, [n] the name).
 */
class j_2(
    @JvmField val e_4: View,
    @JvmField val k: View,
    @JvmField val n: View
) : ViewBinding {
    override fun getRoot(): View = e_4
}
