/*
 * Saves a taxonomy node selection by rewriting a per-session map in the session context store,
 * keyed by profile model and node type, and subscribes the update on the background scheduler.
 */
package app.taxonomy4

import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import app.taxonomy.TaxonomyNode
import app.taxonomy.selection.TaxonomyNodeSelection
import java.util.LinkedHashMap
import schedulers.SchedulerProvider

internal class TaxonomySelectionUpdater(
    sessionToken: String,
    private val localCache: SessionSource,
    private val storage: SessionContextSource,
    private val api: TaxonomyApi
) : TaxonomySaver {

    override fun saveSelection(
        sessionToken: String,
        profileModelId: String,
        taxonomyNode: TaxonomyNode
    ) {
        // The map is stored under a fixed key for the given session token; the lambda receives the
        // previous value and returns the replacement.
        storage.modifyValue(
            userId = sessionToken,
            key = "com.caltano.framework.taxonomy.TAXONOMY_NODE_SELECTION_MAP"
        ) { oldValue: Any? ->
            val oldMap = oldValue as Map<String, TaxonomyNodeSelection>?
            val newNode = TaxonomyNodeSelection(taxonomyNode)
            // The stored map is copied into a fresh LinkedHashMap instead of being changed in
            // place, so earlier insertion order is kept; a null old value starts the map empty.
            val newMap = LinkedHashMap<String, TaxonomyNodeSelection>()
            oldMap?.let { old -> newMap.putAll(old) }
            newMap.apply {
                // A key such as "m1:<type>" means a later selection of the same type for the same
                // model replaces the earlier one.
                put("$profileModelId:${newNode.taxonomyNodeType}", newNode)
            }
        }.subscribe(SchedulerProvider.bg())
    }


}
