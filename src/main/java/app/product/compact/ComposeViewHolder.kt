package app.product.compact

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import app.product.Product

/** Base view holder that shows its content in a [ComposeView]. */
abstract class ComposeViewHolder<T>(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    /**
     * The composition strategy is set once, when the holder is created.
     */
    init {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
    }

    /** The card's content for [item]; the subclass composes it. */
    @Composable
    abstract fun Content(item: T)

    @JvmField
    var content: T? = null
    /**
     * Stores the item, then replaces the view's composition with content built from it.
     */
    fun setContent(content: T?) {
        this.content = content
        composeView.setContent { if (content != null) Content(content) }
    }
}
