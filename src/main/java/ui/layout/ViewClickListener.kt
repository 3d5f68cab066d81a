/*
 * Forwards a click on any view to the owner's listener as a selection of target.
 */
package ui.layout

import android.view.View
import app.taxonomy.TaxonomyNode

class ViewClickListener(
    val owner: FavoritesViewModel,
    val target: TaxonomyNode,
) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.listener().onItemSelected(target)
    }
}
