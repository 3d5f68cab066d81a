/*
 * Serializes CachedProductDetailResult values through the generated KxsCachedProductDetailResult
 * serializer, so any implementation is cached in that one format. The object forwards every member
 * to a single private wrapper created at initialization. On write, a value that is already the Kxs
 * type passes straight through. Any other value is rebuilt, and its product, along with the
 * product's notices, prices, images and tags, is converted to Kxs forms. On read, the Kxs
 * serializer is used directly, so decoding returns the Kxs type regardless of what was written.
 */
package products.cache.serializers

import app.ads.mapping.toAdPlacementWrapperData
import product.search.CachedProductDetailResult
import app.display.toKxsMultiDensityImage
import app.display.toKxsPrice
import app.display.toKxsPriceModel
import app.display.toKxsProductTag
import com.caltano.feature.products.data.kxs.KxsCachedProductDetailResult
import com.caltano.feature.products.data.kxs.KxsProduct
import com.caltano.feature.products.data.kxs.KxsProductNotice
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CachedProductDetailSerializer : KSerializer<CachedProductDetailResult> {

    /**
     * Created once; descriptor, deserialize and serialize all delegate to it, so they stay
     * consistent with each other.
     */
    private val delegate: KSerializer<CachedProductDetailResult> =
        ProductDetailSerializerWrapper(KxsCachedProductDetailResult.serializer())

    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun deserialize(decoder: Decoder) = delegate.deserialize(decoder)

    override fun serialize(encoder: Encoder, value: CachedProductDetailResult) {
        delegate.serialize(encoder, value)
    }

    private class ProductDetailSerializerWrapper(
        private val serializer: KSerializer<KxsCachedProductDetailResult>
    ) : KSerializer<CachedProductDetailResult> {

        // Same layout as the Kxs type, under its serial name with an "Interface" suffix.
        override val descriptor: SerialDescriptor =
            SerialDescriptor(serializer.descriptor.serialName + "Interface", serializer.descriptor)

        /**
         * Decoding skips any conversion and yields a KxsCachedProductDetailResult typed as the
         * interface.
         */
        override fun deserialize(decoder: Decoder) = decoder.decodeSerializableValue(serializer)

        // Any other implementation is copied into its Kxs form before it is written.
        override fun serialize(encoder: Encoder, value: CachedProductDetailResult) {
            // Encodes with the Kxs serializer itself, so a converted value produces the same
            // encoded fields as one that was already the Kxs type.
            serializer.serialize(
                encoder,
                value as? KxsCachedProductDetailResult
                    ?: run {
                        // The ad list is converted item by item, and a null header or footer
                        // becomes an empty string; cacheDateUtc is copied unchanged.
                        KxsCachedProductDetailResult(
                            _adList = value.items.map { toAdPlacementWrapperData(it) },
                            _heroBottomAdRef = value.footer.orEmpty(),
                            _heroTopAdRef = value.header.orEmpty(),
                            product = value.product.let {
                                // A KxsProduct is reused unchanged; otherwise a new one is built
                                // in which a null brand becomes an empty string, a null price or
                                // priceModel stays null, and categories, linkedProducts, unitSize,
                                // soldBy and inventoryQuantity are passed over without conversion.
                                it as? KxsProduct ?: run {
                                    // Each notice is reused if it is already a KxsProductNotice;
                                    // otherwise it is copied with key stored as agency, url as
                                    // detailsUri and typeCode as typeId, and its images are
                                    // converted one by one.
                                    KxsProduct(
                                        id = it.id,
                                        name = it.name,
                                        shortName = it.shortName,
                                        brand = it.brand ?: "",
                                        description = it.description,
                                        price = it.price?.let { it.toKxsPrice() },
                                        productPrice = it.priceModel?.toKxsPriceModel(),
                                        shortDescription = it.shortDescription,
                                        images = it.images.map { it.toKxsMultiDensityImage() },
                                        categories = it.categories,
                                        notices = it.notices.map { notice ->
                                            notice as? KxsProductNotice
                                                ?: KxsProductNotice(
                                                    title = notice.title,
                                                    description = notice.description,
                                                    agency = notice.key,
                                                    images = notice.images.map { imgData -> imgData.toKxsMultiDensityImage() },
                                                    detailsUri = notice.url,
                                                    typeId = notice.typeCode
                                                )
                                        },
                                        tags = it.tags.map { it.toKxsProductTag() },
                                        linkedProducts = it.linkedProducts,
                                        unitSize = it.unitSize,
                                        soldBy = it.soldBy,
                                        inventoryQuantity = it.inventoryQuantity
                                    )
                                }
                            },
                            cacheDateUtc = value.cacheDateUtc
                        )
                    }
            )
        }
    }
}
