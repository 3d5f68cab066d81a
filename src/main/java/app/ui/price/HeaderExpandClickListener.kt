/*
 * Handles header clicks by starting the expand arrow's animated vector drawable, then running the
 * adapter's toggle callback, which rebinds the header.
 */
package app.ui.price

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View

class HeaderExpandClickListener(
    private val header: FilterProductAdapter.FilterViewHolder.HeaderViewHolder,
    private val onClickListener: () -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val avDrawable = header.binding.icExpand.drawable
        (avDrawable as AnimatedVectorDrawable).start()
        onClickListener()
    }
}
