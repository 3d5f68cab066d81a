/*
 * Adds a fixed spacing to RecyclerView item offsets along the scroll axis: top and bottom in
 * vertical lists, left and right in horizontal ones. Three flags decide whether the first item
 * gets leading space, whether the first item gets trailing space, and whether the last item gets
 * trailing space. Every item between the first and the last gets trailing space only.
 */
package ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val includeStartSpacing: Boolean,
    private val spacing: Int,
    private val includeEndSpacing: Boolean,
    private val spacingAfterLastItem: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val isGridLayoutManager = parent.layoutManager is GridLayoutManager
        // GridLayoutManager extends LinearLayoutManager, so grids pass this cast; a missing or
        // different layout manager throws here.
        when ((parent.layoutManager as LinearLayoutManager).orientation) {
            LinearLayoutManager.VERTICAL -> {
                if (position == 0 && includeStartSpacing) {
                    outRect.top = spacing
                }
                // With 5 items, position 4 is last; with a null adapter the comparison is false,
                // so no item counts as last.
                val isLastItem = position + 1 == parent.adapter?.itemCount
                if (!isLastItem) {
                    // The first item gets trailing space only when includeEndSpacing is set; items
                    // in between always get it.
                    if (includeEndSpacing || position != 0) {
                        outRect.bottom = spacing
                    }
                } else if (spacingAfterLastItem) {
                    outRect.bottom = spacing
                }
            }
            LinearLayoutManager.HORIZONTAL -> {
                if (position == 0 && includeStartSpacing) {
                    outRect.left = spacing
                }
                val isLastItem = position + 1 == parent.adapter?.itemCount
                if (!isLastItem) {
                    if (includeEndSpacing || position != 0) {
                        outRect.right = spacing
                    }
                } else if (spacingAfterLastItem) {
                    outRect.right = spacing
                }
            }
            else -> {
                throw IllegalStateException()
            }
        }
    }
}
