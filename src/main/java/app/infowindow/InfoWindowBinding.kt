package app.infowindow

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A map info window's binding: its root view and the binding of the content it includes.
 */
class InfoWindowBinding<V : View, C : ViewBinding>(
    private val rootView: V,
    val content: C
) : ViewBinding {
    override fun getRoot(): V = rootView
}
