package app.productdetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Adds spacing around product cells in a two-column grid; non-product rows get no offsets.
 */
class ProductGridSpacingDecoration(

	// Vertical gap
	private val topSpacing: Int,

	// Vertical gap
	private val bottomSpacing: Int,

	// Reference to the adapter driving the grid view
	private val presenter: BaseProductSearchFragment.ProductSearchRecyclerAdapter,

	// Horizontal gap
	private val horizontalGap: Int,

	) : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State)
	{
		// Retrieve the current position of the view in the adapter
		val viewPosition = parent.getChildAdapterPosition(view)

		// Position of the view relative to the start of the body
		val bodyPosition = viewPosition - presenter.bodyStart

		// If the item is not in the body, bailout as we only add spacing on actual products
		if (bodyPosition < 0 ||
			presenter.firstItemViewType == -1 ||
			bodyPosition < presenter.firstItemViewType ||
			bodyPosition >= presenter.firstItemViewType + (presenter.products?.size ?: 0)) return

		// The grid starts at the body start plus the index of the first product
		val gridStart = presenter.bodyStart
			.takeUnless { !presenter.hasResults() || it < 0 || presenter.firstItemViewType < 0 || presenter.firstItemViewType >= presenter.items.size }
			?.plus(presenter.firstItemViewType) ?: -1

		// The grid ends at the last product
		val gridEnd = presenter.hasResults()
			.takeIf { it }
			?.let {
				// Throws if hasResults() is true while products is null.
				val products = presenter.products
					?: error("Required value was null.")
				(gridStart + products.size) - 1
			} ?: -1

		// If the grid bounds or the gap are invalid, bailout
		val width = if (presenter.hasResults()) horizontalGap else 0
		// No offsets when there are no results or horizontalGap is zero or less.
		if (gridStart < 0 || gridEnd < 0 || width <= 0) return

		// Determine if the grid is evenly numbered or not
		val evenLength = (gridEnd - gridStart) % 2 == 0

		// The column in the grid
		val column = (viewPosition - gridStart) % 2

		// A third of the width left after both gaps
		val columnWidth = (((parent.width - width * 2)).toFloat() / 3f).roundToInt()

		// The very top row
		val topRow = viewPosition == gridStart || viewPosition == gridStart + 1

		// The very bottom row
		val bottomRow = viewPosition == gridEnd || !evenLength && viewPosition == gridEnd - 1

		// The top offset is the defined default if we are in the top row, otherwise
		//  it is half of the default
		outRect.top = if (topRow) topSpacing
		else topSpacing / 2

		// The bottom offset is the defined default if we are in the bottom row,
		//  otherwise it is half of the default
		outRect.bottom = if (bottomRow) bottomSpacing
			else bottomSpacing / 2

		// If the current index is the even index in the stagger, set the gutter
		//  on the left to a full gutter
		outRect.left = if (column == 0) columnWidth
			else columnWidth / 2

		// The right offset is half a gutter for the even index in the stagger,
		//  otherwise a full gutter
		outRect.right = if (column == 0) columnWidth / 2
			else columnWidth
	}
}
