package app.ui.price

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import compat.getColorCompat
import com.x99only.mobileapp.R
import product.search.SearchHistoryMatch
import ui.widgets.setDebouncedClickListener

/**
 * Passes null instead of attrs to the superclass, so XML attributes set on this view are not
 * applied to the LinearLayout.
 */
class SearchHistoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, null, defStyleAttr) {

    private val dividerMargin: Int = resources.getDimensionPixelSize(
        R.dimen.swiftly_products_search_history_divider_horizontal_margin
    )

    private val dividerHeight: Int = resources.getDimensionPixelSize(R.dimen.swiftly_products_search_history_divider_height)

    /**
     * An optional listener to customize this instance of the view. Note that you need to call [.setMatches] to take effect.
     */
    var interactionListener: SearchHistoryListener? = null

    init {
        val clearSearchHistoryButton = LayoutInflater.from(context)
            .inflate(R.layout.swiftly_products_search_history_container, this, true)
            .findViewById<View>(R.id.swiftly_products_search_history_clear_button)

        clearSearchHistoryButton.setDebouncedClickListener {
            interactionListener?.onClear()
        }

        orientation = VERTICAL
    }

    fun setMatches(matches: List<SearchHistoryMatch>) {
        // If no history, collapse the view
        if (matches.isEmpty()) {
            // Child 0 is the inflated container holding the clear button; keeping it alone leaves
            // only the header when there is no history.
            val clearHistoryButton = getChildAt(0)
            removeAllViews()
            addView(clearHistoryButton)
            return
        }

        val toSetList = matches.toMutableList()

        val toRemoveList = mutableListOf<View>()
        // Children after the header alternate between item views and divider borders, so only
        // SearchHistoryItemView children consume a match.
        children.forEachIndexed { index, view ->

            // The header stays untouched between binds.
            if (index == 0) return@forEachIndexed
            // Once every match is bound, each remaining child, dividers included, is marked for
            // removal.
            if (toSetList.isEmpty()) {
                toRemoveList.add(view)
                return@forEachIndexed
            }

            // Existing item views are reused for the new matches.
            if (view is SearchHistoryItemView) {
                // Reused item views take the current interactionListener on every bind.
                view.interactionListener = interactionListener
                view.bind(toSetList.removeFirst())
            }
        }

        // Remove dividers and items that are no longer needed
        toRemoveList.forEach {
            // Removal is deferred because removing views while iterating children would shift the
            // indices being walked.
            removeView(it)
        }

        while (toSetList.isNotEmpty()) {
            val item = toSetList.removeFirst()

            // Separate the new item from the previous one with a divider
            if (childCount > 1) {
                // The border fills the gap with the item background colour so the inset divider
                // line does not expose the list background at its margins.
                val border = FrameLayout(context).apply {
                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT, dividerHeight
                    )
                    background = ColorDrawable(
                        context.getColorCompat(R.color.swiftly_products_search_history_item_background)
                    )
                }
                val divider = View(context).apply {
                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                    ).apply {
                        setMargins(dividerMargin, 0, dividerMargin, 0)
                    }
                    background = ColorDrawable(
                        context.getColorCompat(R.color.swiftly_products_search_history_item_divider)
                    )
                }
                border.addView(divider)
                addView(border)
            }

            val searchHistoryItemView = SearchHistoryItemView(context).apply {
                // Copies the current listener at creation time; setting interactionListener later
                // updates this item on the next call to setMatches.
                interactionListener = this@SearchHistoryView.interactionListener
                bind(item)
            }
            addView(searchHistoryItemView)
        }
    }

    interface SearchHistoryListener : SearchHistoryItemView.ItemListener {
        fun onClear()
    }
}
