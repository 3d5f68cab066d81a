/*
 * Adds one to the index from the lookup when the section has an extra item.
 */
package ui.layout

import android.util.SparseArray

class ResolvedIndexLambda(
    private val lookup: SparseArray<() -> Int>,
    private val owner: FavoritesViewModel.ContentSection,
) : () -> Int {
    override fun invoke(): Int {
        return lookup[80245]() + (if (owner.hasExtraItem()) 1 else 0)
    }
}
