/*
 * Binds a product's description and notices into one row, hiding each section together with its
 * title or border when its text is missing.
 */
package app.productdetail

import androidx.recyclerview.widget.RecyclerView
import app.product.ProductDetail
import bindings.description.ItemDetailedProductDescriptionBinding as ProductDetailBinding
import ui.widgets.setGoneAll
import ui.widgets.setVisibleAll

/**
 * Shows the description and the notices of a product.
 */
internal class ProductDetailsViewHolder(binding: ProductDetailBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(details: ProductDetail?) {
        // Re-binds from itemView on each call rather than keeping the constructor's binding.
        val binding = ProductDetailBinding.bind(itemView)
        val description = details?.description
        // Null details and an empty description both take this branch.
        if (description.isNullOrEmpty()) {
            setGoneAll(binding.swiftlyProductsDetailsSub, binding.swiftlyProductsDetailsTitle, binding.swiftlyProductsDetailsBorder)
        } else {
            setVisibleAll(binding.swiftlyProductsDetailsSub, binding.swiftlyProductsDetailsTitle, binding.swiftlyProductsDetailsBorder)
            binding.swiftlyProductsDetailsSub.text = description
        }

        val notices = details?.notices
        if (notices.isNullOrEmpty()) {
            setGoneAll(binding.swiftlyProductsNotices, binding.swiftlyProductsNoticesBorder)
        } else {
            setVisibleAll(binding.swiftlyProductsNotices, binding.swiftlyProductsNoticesBorder)
            // Joins notice descriptions with newlines, e.g. "A" and "B" give "A\nB".
            binding.swiftlyProductsNotices.text = notices.map { it.description }
                .reduceOrNull { text, noticeDescription -> text + "\n" + noticeDescription } ?: ""
        }
    }
}
