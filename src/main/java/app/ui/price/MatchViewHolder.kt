/*
 * Wraps a ProductCollectionView as a RecyclerView row whose view type is 0.
 */
package app.ui.price

import androidx.recyclerview.widget.RecyclerView

class MatchViewHolder(itemView: ProductCollectionView) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val VIEW_TYPE = 0
    }
}
