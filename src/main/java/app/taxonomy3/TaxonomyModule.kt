/*
 * Registers exactly one concrete serializable class for each of five interfaces, so values
 * declared by interface type can be encoded and decoded.
 */
package app.taxonomy3

import app.taxonomy.TaxonomyNode
import app.taxonomy.TaxonomyTree
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import media.ImageVariant
import media.MediaItem
import media.MediaType

object TaxonomyModule {
    val module = SerializersModule {
        polymorphic(TaxonomyTree::class) {
            subclass(KxsTaxonomy::class, KxsTaxonomy.serializer())
        }

        // This is needed because KxsTaxonomy.graph declares TaxonomyNode elements, and
        // KxsTaxonomyNode is the only subclass that can be decoded there.
        polymorphic(TaxonomyNode::class) {
            subclass(KxsTaxonomyNode::class, KxsTaxonomyNode.serializer())
        }

        polymorphic(MediaItem::class) {
            subclass(KxsMultiDensityImage::class, KxsMultiDensityImage.serializer())
        }

        polymorphic(ImageVariant::class) {
            subclass(KxsImageMeta::class, KxsImageMeta.serializer())
        }

        polymorphic(MediaType::class) {
            subclass(KxsImageType::class, KxsImageType.serializer())
        }
    }
}
