package app.ui.price

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import compat.getColorCompat
import com.x99only.mobileapp.R
import product.search.SearchHistoryMatch
import ui.widgets.setDebouncedClickListener

/**
 * Used to displayed a searched item in the search history
 */
class SearchHistoryItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, null, defStyleAttr) {
    val titleText: TextView
    val deleteButton: ImageView

    /**
     * An optional listener to customize this instance of the view. Note that you need to call [.bind] to take effect.
     */
    var interactionListener: ItemListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.swiftly_products_search_history_item, this, true)
        findViewById<ImageView>(R.id.swiftly_products_search_history_item_search_again_icon)
        titleText = findViewById(R.id.swiftly_products_search_history_item_text)
        deleteButton = findViewById(R.id.swiftly_products_search_history_item_delete_button)
    }

    /**
     * Each start index is highlighted for lookup.length characters, e.g. start 3 with a
     * 2-character lookup spans 3 to 5 (end exclusive). An index range past matchedQuery's length
     * makes setSpan throw.
     */
    fun bind(match: SearchHistoryMatch) {
        // Highlight the matched characters with e.g. a different font weight and color.
        val someSpanned: CharSequence = SpannableString(match.matchedQuery).apply {
            match.matchStartIndices.forEach { startIndex ->
                val foregroundColor = context.getColorCompat(R.color.swiftly_products_search_history_item_matched_color)
                setSpan(
                    ForegroundColorSpan(foregroundColor),
                    startIndex,
                    startIndex + match.lookup.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD), startIndex, startIndex + match.lookup.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // SPANNABLE keeps the spans so the colour and bold styling are shown.
        titleText.setText(someSpanned, TextView.BufferType.SPANNABLE)

        // Click listeners are replaced on every bind, so they always report the latest bound
        // match.
        this.setDebouncedClickListener {
            interactionListener?.onItemClick(match)
        }

        deleteButton.setDebouncedClickListener {
            interactionListener?.onDeleteClick(match)
        }
    }

    interface ItemListener {
        fun onDeleteClick(match: SearchHistoryMatch)

        /**
         * When tapping on one of the searched items in the history, the item can be used to run the search again.
         *
         */
        fun onItemClick(match: SearchHistoryMatch)
    }
}
