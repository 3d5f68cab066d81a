package app.taxonomy.selection

import app.taxonomy.TaxonomyNode

/**
 * A taxonomy node the user selected, kept in the session's selection map under its type.
 */
data class TaxonomyNodeSelection(val taxonomyNode: TaxonomyNode) {
    val taxonomyNodeType: String get() = taxonomyNode.type
}
