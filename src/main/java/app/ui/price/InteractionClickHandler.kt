/*
 * Forwards any click to the host's interaction listener's onClear, if one is set.
 */
package app.ui.price

import android.view.View

class InteractionClickHandler(private val host: SearchHistoryView) : (View) -> Unit {
    override fun invoke(v: View) {
        host.interactionListener?.onClear()
    }
}
