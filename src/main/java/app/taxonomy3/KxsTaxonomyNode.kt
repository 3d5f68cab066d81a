/*
 * Serializable taxonomy node that links to its parents and children by string ids instead of
 * nesting node objects.
 */
package app.taxonomy3

import app.taxonomy.TaxonomyNode
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import media.MediaItem

/**
 * Images are encoded polymorphically, so a MediaItem subclass must be registered in the
 * serializers module before they can be decoded.
 */
@Serializable
@SerialName("com.caltano.framework.taxonomy.data.ksx.KxsTaxonomyNode")
data class KxsTaxonomyNode(
    override val children: List<String>,
    override val displayName: String,
    override val id: String,
    override val images: List<@Polymorphic MediaItem>,
    override val parents: List<String>,
    override val renderingTemplate: String,
    override val type: String
) :TaxonomyNode
