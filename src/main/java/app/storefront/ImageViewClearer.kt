/*
 * Calls setVisible on whatever ImageView it is invoked with and keeps no state.
 */
package app.storefront

import android.widget.ImageView
import ui.widgets.setVisible

internal object ImageViewClearer: Function1<ImageView, Unit> {
    override fun invoke(view: ImageView) {
        view.setVisible()
    }
}
