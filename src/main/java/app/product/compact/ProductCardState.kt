/*
 * Holds the configurable parts of a product card as Compose mutable state and renders them through
 * ProductSummary. Owners change handlers, slots and styling by writing these state objects, either
 * directly or through the two setters. Because Content reads every value during composition, each
 * write recomposes the card with the new value. Most slots start from CardDefaults.
 */
package app.product.compact

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.x99only.mobileapp.R
import app.product.Product
import app.product.Promotion

class ProductCardState internal constructor(
    owner: ComposeView,
) : ComposeViewHolder<Product>(owner) {

    /**
     * Default click handler. It keeps itemClickHandler non-null, so ProductSummary always receives
     * a callable onClick.
     */
    private object NoOpItemHandler : (Product) -> Unit {
        override fun invoke(product: Product) = Unit
    }

    val expanded = mutableStateOf(false)
    val itemClickHandler = mutableStateOf<(Product) -> Unit>(value = NoOpItemHandler)
    /**
     * Null means no extra modifier; Content then falls back to the plain Modifier companion.
     */
    val colors = mutableStateOf<Modifier?>(null)
    /**
     * Border drawn around the card; it starts as a 1 dp white stroke.
     */
    val contentRenderer = mutableStateOf<BorderStroke>(
        BorderStroke(1.dp, Color.White)
    )
    /**
     * Null by default and passed to ProductSummary as it is. The content slots below differ:
     * Content replaces them with empty lambdas when they are null.
     */
    val onAction = mutableStateOf<((Product, Boolean) -> Unit)?>(value = null)
    /**
     * Unlike the other slots, this one has no CardDefaults value. It stays null until set and is
     * passed through as nullable.
     */
    val topSlot = mutableStateOf<(@Composable (Product) -> Unit)?>(value = null)
    val bottomSlot = mutableStateOf<(@Composable (Product) -> Unit)?>(
        CardDefaults.bottomSlot
    )
    val titleSlot = mutableStateOf<(@Composable (Product) -> Unit)?>(
        CardDefaults.titleSlot
    )
    val imageSlot = mutableStateOf<(@Composable (Product) -> Unit)?>(
        CardDefaults.imageSlot
    )
    val badgeSlot = mutableStateOf<(@Composable (Product) -> Unit)?>(
        CardDefaults.badgeSlot
    )
    val footerSlot = mutableStateOf<(@Composable (Promotion) -> Unit)?>(
        CardDefaults.footerSlot
    )
    val rowContent = mutableStateOf<(@Composable (Product, Boolean) -> Unit)?>(
        CardDefaults.rowContent
    )
    val priceSlot = mutableStateOf<(@Composable (Promotion) -> Unit)?>(
        CardDefaults.priceSlot
    )

    val actionSlot = mutableStateOf<(@Composable (Product) -> Unit)?>(
        CardDefaults.actionSlot
    )

    /**
     * Writing the state recomposes any Content call that read it.
     */
    fun setExpanded(isExpanded: Boolean) {
        expanded.value = isExpanded
    }

    fun setRowContent(content: @Composable (Product, Boolean) -> Unit) {
        rowContent.value = content
    }

    /**
     * Each state value is read into a local here, so this composition subscribes to all of them
     * and a change to any one recomposes the whole card. Null content slots become empty
     * composables; the row slot's empty lambda takes both arguments and ignores them.
     */
    @Composable
    override fun Content(item: Product) {
        val isExpanded = expanded.value
        val currentItemClickHandler = itemClickHandler.value
        val currentTitleSlot = titleSlot.value
        val currentOnAction = onAction.value
        val currentTopSlot = topSlot.value
        val currentBottomSlot = bottomSlot.value
        val currentImageSlot = imageSlot.value
        val currentBadgeSlot = badgeSlot.value
        val currentFooterSlot = footerSlot.value
        val currentRowContent = rowContent.value
        val currentPriceSlot = priceSlot.value
        val currentActionSlot = actionSlot.value
        val colors = colors.value ?: Modifier
        val cardPadding = contentRenderer.value
        ProductSummary(
            productSummary = item,
            isSale = isExpanded,
            backgroundColorRes = R.color.swiftly_products_product_card_background_color,
            imageBackgroundColorRes = R.color.swiftly_products_product_card_image_background_color,
            textColorRes = R.color.swiftly_products_product_card_text_color,
            onClick = currentItemClickHandler,
            onProductAction = currentOnAction,
            productCardContainerDecoratorOpen = currentTopSlot,
            productCardContainerImageOpen = currentBottomSlot ?: {},
            productCardContainerBadgeOpen = currentTitleSlot ?: {},
            productCardContainerNameOpen = currentImageSlot ?: {},
            productCardContainerDescriptionOpen = currentBadgeSlot ?: {},
            productCardContainerPriceBannerOpen = currentFooterSlot ?: {},
            productCardContainerCompactPriceOpen = currentRowContent ?: { _, _ -> },
            productCardContainerPriceDetailOpen = currentPriceSlot ?: {},
            productCardContainerValidDatesOpen = currentActionSlot ?: {},
            modifier = colors,
            border = cardPadding,
        )
    }
}
