package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A binding of a root view and two child views, whose callers cast each view to its type: the
 * store search's list page ([rootView] the root, [first] the empty-list text, [second] the store
 * list) and a store details amenity row ([rootView] the row, [first] the icon, [second] the name).
 */
class ThreeViewBinding(
    @JvmField val rootView: View,
    @JvmField val first: View,
    @JvmField val second: View
) : ViewBinding {
    override fun getRoot(): View = rootView
}
