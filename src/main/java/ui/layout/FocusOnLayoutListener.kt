/*
 * On the next layout, moves focus to the child at a fixed index and announces the focus to
 * accessibility services.
 */
package ui.layout

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.RecyclerView

class FocusOnLayoutListener(
    private val childIndex: Int,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // The listener removes itself first, so it acts only once; the view must be a
        // RecyclerView, and an index with no child does nothing.
        view.removeOnLayoutChangeListener(this)
        (view as RecyclerView).getChildAt(childIndex)?.run {
            requestFocus()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
