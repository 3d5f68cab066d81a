package app.productdetail

import androidx.recyclerview.widget.RecyclerView
import bindings.empty.LayoutBinding

/**
 * View holder that shows the root view of a [LayoutBinding].
 */
internal class LayoutViewHolder(binding: LayoutBinding) : RecyclerView.ViewHolder(binding.root)
