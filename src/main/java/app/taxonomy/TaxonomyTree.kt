/*
 * Represents a taxonomy as a flat list of nodes whose child id lists form the edges. Descendant
 * collection follows those ids through findNodeById, so the lookup rule decides which nodes are
 * reached. Data replaces the default linear search with a map built once from the graph.
 */
package app.taxonomy

interface TaxonomyTree {
    val id: String
    val displayName: String

    val allowedTypes: List<String>

    val graph: List<TaxonomyNode>

    /**
     * The root itself is included. An unknown root id yields an empty set, and child ids with no
     * matching node are skipped.
     */
    fun collectDescendants(rootTaxonomyNodeId: String): Set<TaxonomyNode> {
        val result = mutableSetOf<TaxonomyNode>()
        collectInto(rootTaxonomyNodeId, result)
        return result
    }

    fun findNodeById(id: String): TaxonomyNode? {
        return graph.find { it.id == id }
    }

    // Depth-first walk over the children; nodes already collected are not visited again.
    private fun collectInto(currentNodeId: String, result: MutableSet<TaxonomyNode>) {
        val node = findNodeById(currentNodeId)
        if (node == null) return
        if (!result.contains(node)) {
            result.add(node)

            node.children.forEach { collectInto(it, result) }
        }
    }

    data class Data(
        override val allowedTypes: List<String>,
        override val displayName: String,
        override val graph: List<TaxonomyNode>,
        override val id: String
    ) : TaxonomyTree {
        /**
         * associateBy keeps the last node for a repeated id, whereas the default find returns the
         * first.
         */
        private val nodesById = graph.associateBy { item -> item.id }

        override fun findNodeById(id: String) = nodesById[id]
    }

    companion object Default
}
