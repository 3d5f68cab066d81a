/*
 * Writes and reads CachedProductInfo values through the generated serializer of
 * KxsCachedMerchandizedProductCategoryInfo, so any implementation of the interface is stored in
 * that one format. The outer object forwards its descriptor, deserialize and serialize to a single
 * private wrapper. On write, the wrapper passes a Kxs instance through unchanged and copies any
 * other implementation field by field into a new Kxs instance, converting nested lists element by
 * element. On read, it decodes straight into the Kxs type.
 */
package products.cache.serializers

import app.ads.mapping.toAdPlacementWrapperData
import product.search.CachedProductInfo
import app.display.toKxsProductSummary
import app.display.toKxsTaxonomyNode
import com.caltano.feature.products.data.kxs.KxsCachedMerchandizedProductCategoryInfo
import com.caltano.feature.products.data.kxs.KxsFieldFacet
import com.caltano.feature.products.data.kxs.KxsFieldFacetEntry
import com.caltano.feature.products.data.kxs.KxsProductsTaxonomyNodePreview
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CachedCategoryInfoSerializer : KSerializer<CachedProductInfo> {

    /**
     * Built once when the object is initialized, and all three overridden members go through it,
     * so descriptor, reading and writing always agree.
     */
    private val delegate: KSerializer<CachedProductInfo> =
        CategoryInfoSerializerWrapper(KxsCachedMerchandizedProductCategoryInfo.serializer())

    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun deserialize(decoder: Decoder) = delegate.deserialize(decoder)

    override fun serialize(encoder: Encoder, value: CachedProductInfo) {
        delegate.serialize(encoder, value)
    }

    private class CategoryInfoSerializerWrapper(
        private val serializer: KSerializer<KxsCachedMerchandizedProductCategoryInfo>
    ) : KSerializer<CachedProductInfo> {

        // Same layout as the Kxs type, under its serial name with an "Interface" suffix.
        override val descriptor: SerialDescriptor =
            SerialDescriptor(serializer.descriptor.serialName + "Interface", serializer.descriptor)

        /**
         * Decodes with the Kxs serializer, so the result is always a
         * KxsCachedMerchandizedProductCategoryInfo seen through the interface, whatever
         * implementation was written.
         */
        override fun deserialize(decoder: Decoder) = decoder.decodeSerializableValue(serializer)

        // Any other implementation is copied into its Kxs form before it is written.
        override fun serialize(encoder: Encoder, value: CachedProductInfo) {
            serializer.serialize(
                encoder,
                value as? KxsCachedMerchandizedProductCategoryInfo ?: run {
                    // Several fields are renamed on the way: items becomes _adList, taxonomyNodes
                    // becomes browseSubcategories, key becomes displayName, relatedNodes becomes
                    // navOptionsCategories and sortOrder becomes renderingTemplate; a null header
                    // or footer is written as an empty string.
                    KxsCachedMerchandizedProductCategoryInfo(
                        _adList = value.items.map { toAdPlacementWrapperData(it) },
                        _heroTopAdRef = value.header.orEmpty(),
                        _heroBottomAdRef = value.footer.orEmpty(),
                        browseSubcategories = value.taxonomyNodes.map { it.toKxsTaxonomyNode() },
                        cacheDateUtc = value.cacheDateUtc,
                        categoryPreviews = value.categories.map { section ->
                            section as? KxsProductsTaxonomyNodePreview ?: run {
                                // A preview that is already a KxsProductsTaxonomyNodePreview is
                                // kept as it is; otherwise it is rebuilt, and a null taxonomyNode
                                // stays null instead of being converted.
                                KxsProductsTaxonomyNodePreview(
                                    title = section.title,
                                    results = section.results.map { it.toKxsProductSummary() },
                                    taxonomyNode = section.taxonomyNode?.toKxsTaxonomyNode(),
                                    description = section.description,
                                    images = section.images.map { toAdPlacementWrapperData(it) }
                                )
                            }
                        },
                        displayName = value.key,
                        navOptionsCategories = value.relatedNodes.map { it.toKxsTaxonomyNode() },
                        productSummaries = value.products.map { product -> product.toKxsProductSummary() },
                        fieldFacets = value.sections.map { section ->
                            section as? KxsFieldFacet ?: run {
                                // An existing KxsFieldFacet is kept whole; otherwise name goes to
                                // displayName and type to productFilterableFieldId, and each entry
                                // is reused if it is already a KxsFieldFacetEntry or else copied
                                // with its count and entry.
                                KxsFieldFacet(
                                    displayName = section.name,
                                    entries = section.items.map { items ->
                                        items as? KxsFieldFacetEntry
                                            ?: KxsFieldFacetEntry(
                                                count = items.count,
                                                entry = items.entry
                                            )
                                    },
                                    productFilterableFieldId = section.type
                                )
                            }
                        },
                        renderingTemplate = value.sortOrder
                    )
                }
            )
        }
    }
}
