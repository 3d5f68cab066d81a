/*
 * Removes one identifier's entry from a chain-to-identifier filter map and returns a new map; a
 * null map gives an empty map, an unknown chain leaves the map unchanged, and a chain left with no
 * identifiers stays as an empty inner map.
 */
package app.products

import app.product.Section

class SelectedFilterRemover(val chainId: String, val identifier: String) :
    Function1<Map<String, Map<String, List<Section>>>?, Map<String, Map<String, List<Section>>>> {
    override fun invoke(context: Map<String, Map<String, List<Section>>>?): Map<String, Map<String, List<Section>>> {
        return context?.let { old ->
            old[chainId]?.let { k ->
                val map = k.toMutableMap()
                map.remove(identifier)
                (old + Pair(chainId, map.toMap()))
            } ?: old
        } ?: emptyMap()
    }
}
