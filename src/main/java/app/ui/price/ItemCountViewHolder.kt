/*
 * Fills a results header row with a count line, an optional overflow icon and a filter button
 * whose colours switch between an active set and a normal set. The text and icon views are looked
 * up once when the holder is built, but the button is looked up on every bind. bind must run on
 * every rebind, because it resets the colours, visibility, text and click listeners from its
 * arguments.
 */
package app.ui.price

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.graphql.DateRangeFormatter
import com.google.android.material.button.MaterialButton
import com.x99only.mobileapp.R
import androidx.core.content.ContextCompat
import ui.widgets.setDebouncedClickListener
import ui.widgets.setGone
import ui.widgets.setVisible

class ItemCountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  val countText: TextView = itemView.findViewById(R.id.swiftly_products_item_count_text)
  val overflowIcon: ImageView = itemView.findViewById(R.id.swiftly_products_item_count_overflow_icon)
  /**
   * Sentinel count meaning that no number is available; bind then shows the stringZeroRes text
   * instead of a plural.
   */
  val noCount = -1

  fun bind(
    count: Int,
    stringQuantityRes: Int,
    stringZeroRes: Int,
    overflowClickHandlerFn: (() -> Unit)?,
    filterButtonClickFn: () -> Unit,
    showFilterButton: Boolean,
    showOverflowIcon: Boolean,
    shouldAnimateFilterButton: Boolean
  ) {

    val button = itemView.findViewById<MaterialButton>(R.id.swiftly_products_filter_button)

    // Each branch sets all four colour attributes, so a recycled button does not keep colours from
    // the other state.
    if (shouldAnimateFilterButton) {
      button.backgroundTintList = ContextCompat.getColorStateList(
        itemView.context,
        R.color.swiftly_products_filter_button_background_active
      )

      button.setTextColor(
        ContextCompat.getColor(
          itemView.context,
          R.color.swiftly_products_filter_button_text_active
        )
      )
      button.strokeColor = ContextCompat.getColorStateList(
        itemView.context,
        R.color.swiftly_products_filter_button_stroke_active
      )
      button.iconTint = ContextCompat.getColorStateList(
        itemView.context,
        R.color.swiftly_products_filter_button_icon_active
      )
    } else {
      button.backgroundTintList = ContextCompat.getColorStateList(
        itemView.context,
        R.color.swiftly_products_filter_button_background
      )

      button.setTextColor(
        ContextCompat.getColor(
          itemView.context,
          R.color.swiftly_products_filter_button_text
        )
      )
      button.strokeColor = ContextCompat.getColorStateList(
        itemView.context,
        R.color.swiftly_products_filter_button_stroke
      )
      button.iconTint = ContextCompat.getColorStateList(
        itemView.context,
        R.color.swiftly_products_filter_button_icon
      )
    }

    if (showFilterButton) {
      button.setVisible()
    } else {
      button.setGone()
    }
    button.setDebouncedClickListener { filterButtonClickFn.invoke() }

    // For example, a count of 3 calls getQuantityString(stringQuantityRes, 3, 3), which picks the
    // plural form and formats 3 into it. A count of -1 shows the plain string.
    countText.text = if (count == noCount) {
      itemView.context.getString(stringZeroRes)
    } else {
      itemView.context.resources.getQuantityString(stringQuantityRes, count, count)
    }

    // The zero colour applies only to an exact 0; -1 and positive counts use the normal colour.
    val countTextColorId =
      if (count == 0) R.color.swiftly_products_search_result_count_zero_text
      else R.color.swiftly_products_search_result_text

    countText.setTextColor(
      DateRangeFormatter.getColor(
        itemView.context,
        countTextColorId
      )
    )

    overflowIcon.visibility = if (showOverflowIcon) View.VISIBLE else View.GONE

    // Clears any row-level click listener left from earlier use.
    itemView.setOnClickListener(null)
  }
}
