/*
 * Picks each RecyclerView item's divider. The adapter's last item gets none unless drawLast is
 * set. Otherwise it uses the drawable for that position in customDrawables, then the constructor
 * drawable, then the inherited divider, in that order.
 */
package app.widget

import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDividerDecoration(
    orientation: Int = 1,
    val drawLast: Boolean = false,
    private val drawable: Drawable? = null,
    val customDrawables: SparseArray<Drawable> = SparseArray()) : DividerDecoration(orientation
) {

    override fun getDividerFor(view: RecyclerView, itemView: View): Drawable? {
        val viewHolder = view.getChildViewHolder(itemView)
        val lastPos = (view.adapter?.itemCount ?: 0) - 1
        if(viewHolder.bindingAdapterPosition == lastPos && drawLast.not()) {
            return null
        }
        // customDrawables is keyed by layoutPosition, while the last-item check above uses
        // bindingAdapterPosition.
        val drawable = customDrawables.get(viewHolder.layoutPosition) ?: this.drawable ?: divider
        return drawable
    }
}
