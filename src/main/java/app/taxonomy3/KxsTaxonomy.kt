/*
 * Serializable taxonomy tree that holds its id, display name, allowed types and node graph; its
 * serial name becomes the polymorphic type tag.
 */
package app.taxonomy3

import app.taxonomy.TaxonomyNode
import app.taxonomy.TaxonomyTree
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.caltano.framework.taxonomy.data.ksx.KxsTaxonomy")
data class KxsTaxonomy(
    override val allowedTypes: List<String>,
    override val displayName: String,
    override val graph: List<TaxonomyNode>,
    override val id: String
) : TaxonomyTree
