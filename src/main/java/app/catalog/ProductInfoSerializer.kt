/*
 * Encodes and decodes the product info cache as protobuf bytes for a datastore, with
 * CachedCategoryInfoSerializer used on both write and read.
 */
package app.catalog

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.protobuf.ProtoBuf
import product.search.CachedProductInfo
import products.cache.serializers.CachedCategoryInfoSerializer

/**
 * Gets and saves the product info cache
 */
internal class ProductInfoSerializer(val protobuf: ProtoBuf) : Serializer<CachedProductInfo> {
    /**
     * Each read of the default builds a new EmptyProductInfo.
     */
    override val defaultValue: CachedProductInfo
        get() = EmptyProductInfo()

    override suspend fun writeTo(
        accountId: CachedProductInfo,
        itemKey: OutputStream
    ) = itemKey.write(protobuf.encodeToByteArray(CachedCategoryInfoSerializer, accountId))

    override suspend fun readFrom(
        id: InputStream
    ): CachedProductInfo {
        // Reads all bytes first, then decodes them as one message.
        return protobuf.decodeFromByteArray(CachedCategoryInfoSerializer, id.readBytes())
    }
}
