package app.catalog

import kotlinx.serialization.protobuf.ProtoBuf
import products.cache.serializers.ProtoBufSettings

/**
 * This format with the product cache settings: defaults left out, the price models and the
 * taxonomy serializers registered.
 */
fun ProtoBuf.withCatalogSerializers(): ProtoBuf = ProtoBuf(this, ProtoBufSettings)
