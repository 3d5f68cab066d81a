/*
 * Contract for persisting a taxonomy node selection for a session and model.
 */
package app.taxonomy4

import app.taxonomy.TaxonomyNode

interface TaxonomySaver {
    fun saveSelection(
        sessionToken: String,
        profileModelId: String,
        taxonomyNode: TaxonomyNode
    )
}
