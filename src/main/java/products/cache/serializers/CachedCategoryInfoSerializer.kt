package products.cache.serializers

import ads.toAdPlacement
import product.search.CachedProductInfo
import catalog.toProductSummary
import com.caltano.feature.products.data.kxs.KxsCachedMerchandizedProductCategoryInfo
import com.caltano.feature.products.data.kxs.KxsFieldFacet
import com.caltano.feature.products.data.kxs.KxsFieldFacetEntry
import com.caltano.feature.products.data.kxs.KxsProductsTaxonomyNodePreview
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import model.toModel

/**
 * Serializes any CachedProductInfo by writing it in the layout of
 * KxsCachedMerchandizedProductCategoryInfo, so a cached value always reads back as that Kxs type.
 */
internal object CachedCategoryInfoSerializer : KSerializer<CachedProductInfo> {

    /**
     * All work goes through the wrapper; this object only exposes it as a singleton serializer.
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
         * Reading always yields the Kxs type, whatever implementation was written.
         */
        override fun deserialize(decoder: Decoder) = decoder.decodeSerializableValue(serializer)

        // Any other implementation is copied into its Kxs form before it is written.
        override fun serialize(encoder: Encoder, value: CachedProductInfo) {
            serializer.serialize(
                encoder,
                value as? KxsCachedMerchandizedProductCategoryInfo ?: run {
                    KxsCachedMerchandizedProductCategoryInfo(
                        adItems = value.adItems.map { it.toAdPlacement() },
                        key = value.key,
                        title = value.title,
                        taxonomyNodes = value.taxonomyNodes.map { it.toModel() },
                        cacheDateUtc = value.cacheDateUtc,
                        categorySections = value.categorySections.map { section ->
                            section as? KxsProductsTaxonomyNodePreview ?: run {
                                KxsProductsTaxonomyNodePreview(
                                    title = section.title,
                                    results = section.results.map { it.toProductSummary() },
                                    taxonomyNode = section.taxonomyNode?.toModel(),
                                    description = section.description,
                                    images = section.images.map { it.toAdPlacement() }
                                )
                            }
                        },
                        displayName = value.displayName,
                        parentNodes = value.parentNodes.map { it.toModel() },
                        products = value.products.map { product -> product.toProductSummary() },
                        sections = value.sections.map { section ->
                            section as? KxsFieldFacet ?: run {
                                KxsFieldFacet(
                                    name = section.name,
                                    items = section.items.map { items ->
                                        items as? KxsFieldFacetEntry
                                            ?: KxsFieldFacetEntry(
                                                count = items.count,
                                                entry = items.entry
                                            )
                                    },
                                    type = section.type
                                )
                            }
                        },
                        sortOrder = value.sortOrder
                    )
                }
            )
        }
    }
}
