/*
 * Reserves space after items whose layout position has a Divider entry. For each such position it
 * builds a solid rectangle ShapeDrawable in the divider's color and caches it in the inherited
 * customDrawables, where the base class finds it. Orientation 0 makes a bar as tall as the parent,
 * with its width taken from dividerSizeDp. Any other orientation makes a bar as wide as the
 * parent. getItemOffsets must run for a position before its drawable exists. A cached drawable
 * keeps the sizes and color it was built with.
 */
package app.widget

import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.image.graphql.dpToPx

class DividerItemDecoration2(
    orientation: Int,
    val dividers: SparseArray<Divider>
): BaseDividerDecoration(orientation, drawLast = false, drawable = null, customDrawables = SparseArray()) {

    init {
        this.orientation = orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildViewHolder(view).layoutPosition

        val divider = dividers.get(pos)

        if(divider != null) {
            val customDivider = customDrawables.get(pos)
            if(customDivider == null) {
                customDrawables.put(
                    pos, ShapeDrawable(RectShape()).apply {
                        // Orientation 0: the divider spans the parent's height beside the item; otherwise its width below the item.
                        intrinsicHeight = if (this@DividerItemDecoration2.orientation == 0) {
                            parent.height
                        } else {
                            view.context.dpToPx(divider.dividerSizeDp)
                        }

                        intrinsicWidth = if (this@DividerItemDecoration2.orientation == 0) {
                            view.context.dpToPx(divider.dividerSizeDp)
                        } else {
                            parent.width
                        }
                        paint.color = divider.color
                    })
            }
        }

        val customDivider = customDrawables.get(pos)
        if(customDivider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // With orientation 0 the bar's width is added on the right; otherwise its height is added
        // below the item.
        if (this@DividerItemDecoration2.orientation == 0) {
            outRect.set(0, 0, customDivider.intrinsicWidth, 0)
        } else {
            outRect.set(0, 0, 0, customDivider.intrinsicHeight)
        }
    }

    /**
     * color is assigned straight to the paint as a color int; dividerSizeDp is the bar's thickness
     * in dp and defaults to 1.
     */
    data class Divider(val color: Int, val dividerSizeDp: Int = 1)
}
