/*
 * Forwards a click to the preview view's current listener with the node; without a listener it
 * does nothing.
 */
package ui.taxonomy

import android.view.View
import app.taxonomy.TaxonomyNode

internal class ItemClickHandler(
    private val view: TaxonomyPreviewItemView<Any>,
    private val item: TaxonomyNode
) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        view.interactionListener?.onItemClick(item)
    }
}
