/*
 * Feeds a RecyclerView with one collapsible filter group. Position 0 is a header row, and while
 * the group is expanded the group's chips follow it from position 1 onward. Clicking the header
 * flips the group's expanded flag and notifies the adapter of the inserted or removed chip rows.
 * Chip rows write their checked state back into the chip data and report clicks to the optional
 * listener. Binding finds each chip by the stable id from getItemId, so the id scheme and that
 * lookup must change together.
 */
package app.ui.price

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.caltano.feature.products.ui.android.FilterProductView
import com.x99only.mobileapp.R
import com.x99only.mobileapp.databinding.SwiftlyProductsItemFilterChipBinding
import com.x99only.mobileapp.databinding.SwiftlyProductsItemFilterHeaderBinding

class FilterProductAdapter(
    private val facetGroup: FilterProductView.FilterGroup,
    private val chipListener: FilterProductView.FilterChangeListener?,
) : RecyclerView.Adapter<FilterProductAdapter.FilterViewHolder>() {
    private val _items: MutableList<FilterProductView.FilterChip> = mutableListOf<FilterProductView.FilterChip>()

    init {
        // Stable ids are required because chip binding matches holder.itemId against chip id
        // hashes, and that only works when the adapter reports the ids from getItemId.
        this.setHasStableIds(true)
    }

    /**
     * The flag is flipped before notifying, so getItemCount already returns the new count. With 3
     * items, expanding goes from 1 row to 4 and inserts positions 1 to 3; collapsing removes them
     * again.
     */
    private val onHeaderClick: () -> Unit = {
        facetGroup.isExpanded = !facetGroup.isExpanded
        if (facetGroup.isExpanded) {
            notifyItemRangeInserted(1, facetGroup.items.size)
            // Rebinding the header makes it pick the arrow drawable that matches the new state.
            notifyItemChanged(0)
        } else {
            notifyItemRangeRemoved(1, facetGroup.items.size)
            notifyItemChanged(0)
        }
    }

    /**
     * View type 2 marks the header row, and onCreateViewHolder turns any other type into a chip
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 2
            else -> 1
        }
    }

    override fun getItemCount(): Int = if (facetGroup.isExpanded) 1 + facetGroup.items.size else 1

    /**
     * The header id comes from the group. Chip ids are hashes of the chip ids, shifted by one
     * position to skip the header row.
     */
    override fun getItemId(position: Int): Long = when (position) {
        0 -> facetGroup.id
        else -> facetGroup.filterChips[position - 1].id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        when (holder) {
            is FilterViewHolder.ChipViewHolder -> {
                val chipView = holder.itemView as? Chip
                if (facetGroup.filterChips.isNotEmpty() && chipView != null) {
                    // The chip is found by the id this holder was bound under, not by its adapter
                    // position.
                    val chipIndex = facetGroup.filterChips.indexOfFirst {
                        it.id.hashCode().toLong() == holder.itemId
                    }
                    val chip = facetGroup.filterChips[chipIndex]
                    val itemView = holder.itemView
                    check(itemView is Chip) { "Chip is required" }
                    itemView.text = chip.entry
                    // The check-change listener copies the view's checked state into the chip's
                    // data; the click listener reports the chip index to the listener.
                    chipView.setOnCheckedChangeListener { _, checked ->
                        chip.isChecked = checked
                    }

                    chipView.setOnClickListener {
                        chipListener?.onChipClicked(chip, chipIndex)
                    }


                    // The new listeners replace the recycled view's old ones before isChecked is
                    // set, so this assignment can only update the current chip's data, never the
                    // previously bound chip.
                    chipView.isChecked = facetGroup.filterChips[chipIndex].isChecked
                }
            }
            is FilterViewHolder.HeaderViewHolder -> {
                holder.binding.run {
                    filterHeader.text = facetGroup.name
                    icExpand.setImageResource(
                        when {
                            facetGroup.isExpanded -> R.drawable.swiftly_products_avd_arrow_up
                            else-> R.drawable.swiftly_products_avd_arrow_down
                        }
                    )
                    // A fresh click listener is attached on every bind, pairing this holder with
                    // the adapter's toggle callback.
                    holder.itemView.setOnClickListener(
                        HeaderExpandClickListener(
                            holder,
                            onHeaderClick,
                        )
                    )

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {

        return when (viewType) {
            2 -> {
                FilterViewHolder.HeaderViewHolder(
                    SwiftlyProductsItemFilterHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                FilterViewHolder.ChipViewHolder(
                    SwiftlyProductsItemFilterChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }

    sealed class FilterViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        class HeaderViewHolder(
            val binding: SwiftlyProductsItemFilterHeaderBinding
        ) : FilterViewHolder(binding.root)

        class ChipViewHolder(
            binding: SwiftlyProductsItemFilterChipBinding
        ) : FilterViewHolder(binding.root)
    }
}
