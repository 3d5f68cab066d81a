/*
 * Describes one node of a taxonomy graph: its identity, display data and links to other nodes.
 * Those links are held as id strings, which a tree resolves, and parent entries may be null.
 */
package app.taxonomy

import media.MediaItem
import media.MediaItemsProvider

interface TaxonomyNode : MediaItemsProvider {
    val id: String
    val type: String
    val displayName: String
    val renderingTemplate: String
    val parents: List<String?>
    val children: List<String>
    val images: List<MediaItem>

    /**
     * The node's images serve as its media items, so Data needs no override of its own.
     */
    override fun getMediaItems(): List<MediaItem> = images

    data class Data(
        override val children: List<String>,
        override val displayName: String,
        override val id: String,
        override val images: List<MediaItem>,
        override val parents: List<String?>,
        override val renderingTemplate: String,
        override val type: String,
    ) : TaxonomyNode

    companion object
}
