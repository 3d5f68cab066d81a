package app.productdetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.x99only.mobileapp.R

/**
 * Adds a bottom margin, given by the dimension swiftly_products_detailed_bottom_margin to the last
 * element of the Recycler View.
 */
class BottomMarginDecoration : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    // Without an adapter there is no last item, so no offset is applied.
    val numItems = parent.adapter?.itemCount ?: return
    // Only the final adapter position gets the margin; all other items keep a zero offset.
    if (parent.getChildAdapterPosition(view) == numItems - 1) {
      outRect.bottom = view.resources.getDimensionPixelSize(R.dimen.swiftly_products_detailed_bottom_margin)
    }
  }
}
