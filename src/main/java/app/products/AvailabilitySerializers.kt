package app.products

import kotlinx.serialization.modules.plus
import kotlinx.serialization.protobuf.ProtoBuf
import products.cache.serializers.PolymorphicModules

/**
 * This format with the price model serializers the availability results carry.
 */
fun ProtoBuf.withAvailabilitySerializers(): ProtoBuf = ProtoBuf(this) {
    serializersModule = serializersModule + PolymorphicModules.module
}
