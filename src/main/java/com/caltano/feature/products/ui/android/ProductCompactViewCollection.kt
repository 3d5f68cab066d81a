/*
 * Shows products as compact cards inside an AdCollectionView and acts as that view's own adapter
 * helper. setProducts wraps each Product in a ProductItem. When a row is bound, bindHolder routes
 * clicks and expand actions to interactionListener, runs the optional hooks and then sets the card
 * content. By default each row is a ProductCardState around a fresh ComposeView, and its
 * composition is disposed on recycling. Hooks are read at bind time, so they must be set before
 * data is bound.
 */
package com.caltano.feature.products.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.ads.android.ui.AdCollectionView
import com.caltano.framework.ads.android.ui.IdentifiedItem
import com.x99only.mobileapp.R
import pricing.PriceRenderer
import app.product.Product
import app.product.compact.ProductCardState
import app.ui.price.PromotionCollectionFactory

/** Compact product card collection. */
class ProductCompactViewCollection(
    context: Context,
    attrs: AttributeSet?
) : AdCollectionView(context, attrs, 0), AdCollectionView.AdapterHelper {

    fun interface ComposeCustomizer {
        fun customize(holder: ProductCardState, product: Product)
    }

    interface InteractionListener {
        fun onProductExpanded(product: Product, selected: Boolean)
        fun onProductClicked(productId: String, product: Product)
    }

    var interactionListener: InteractionListener? = null
    var customizeComposeHolder: ComposeCustomizer? = null

    var viewHolder: ((ViewGroup, Int) -> RecyclerView.ViewHolder)? = null

    var priceRendererCreator: (Context) -> PriceRenderer = PromotionCollectionFactory

    var onBind: ((View, Product) -> Unit)? = null
    var onBindCompose: ((Product, Boolean, ProductCardState) -> Unit)? = null

    init {
        // Registers this object with the base view, so the overrides below supply holders,
        // binding, view types and recycling.
        adapterHelper = this
        setItemSpacing(
            context.resources.getDimensionPixelSize(
                R.dimen.swiftly_products_product_collection_spacing
            )
        )
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A custom viewHolder factory replaces the compose card, and bindHolder then binds nothing
        // for holders that aren't ProductCardState.
        return viewHolder?.invoke(parent, viewType) ?: ProductCardState(ComposeView(parent.context))
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, items: List<IdentifiedItem>): Boolean {
        if (holder is ProductCardState) {
            // setProducts only produces ProductItem rows, and any other item type here would throw
            // ClassCastException.
            val item = items[position] as ProductItem
            holder.apply {
                // The lambdas read interactionListener when invoked, so replacing the listener
                // later still reaches cards that are already bound.
                itemClickHandler.value = {
                    interactionListener?.onProductClicked(it.id, it)
                }
                onAction.value = { product, selected ->
                    interactionListener?.onProductExpanded(product, selected)
                }
                setExpanded(item.selected)
                // The hooks run after the expanded state is set and before setContent is called.
                customizeComposeHolder?.customize(this, item.product)
                onBindCompose?.invoke(item.product, item.selected, this)
                onBind?.invoke(composeView, item.product)
                setContent(item.product)
            }
        }
        // Returns true even when the holder isn't a ProductCardState and nothing was bound.
        return true
    }

    override fun getViewType(position: Int, items: List<IdentifiedItem>): Int? {
        // All items of this collection share one view type.
        return ProductCompactViewCollection::class.hashCode()
    }

    override fun onHolderRecycled(holder: RecyclerView.ViewHolder) {
        // Releases the composition of a recycled compose holder.
        if (holder is ProductCardState) {
            holder.composeView.disposeComposition()
        }
    }

    fun setProducts(
        products: List<Product>,
        header: String?,
        description: String?,
        selected: Boolean
    ) {
        setData(
            products.map {
                // Every item gets the same selected flag, so all cards start with the same
                // expanded state.
                ProductItem(it, selected)
            },
            description, header,
            titleTextSize = resources.getDimensionPixelSize(R.dimen.swiftly_standard_subtitle_text_size)
        )
    }

    /**
     * The item id is product.id's hash widened to Long, so equal product ids give equal item ids
     * and distinct ids can collide.
     */
    class ProductItem(val product: Product, val selected: Boolean) : IdentifiedItem {
        override val id: Long
            get() = product.id.hashCode().toLong()
    }
}
