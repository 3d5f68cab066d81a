/*
 * Encodes and decodes the product detail cache as protobuf bytes for a datastore, using
 * CachedProductDetailSerializer in both directions so written data can be read back.
 */
package app.catalog

import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.protobuf.ProtoBuf
import product.search.CachedProductDetailResult
import products.cache.serializers.CachedProductDetailSerializer

/**
 * Gets and saves the product detail cache
 */
internal class ProductDetailsSerializer(val protobuf: ProtoBuf) : Serializer<CachedProductDetailResult> {
    override val defaultValue: CachedProductDetailResult
        get() = EmptyProductDetails()

    /**
     * Encodes the whole value into one byte array, then writes it to the stream in one call.
     */
    override suspend fun writeTo(
        accountId: CachedProductDetailResult,
        itemKey: OutputStream
    ) = itemKey.write(protobuf.encodeToByteArray(CachedProductDetailSerializer, accountId))

    override suspend fun readFrom(
        id: InputStream
    ): CachedProductDetailResult {
        // Reads the stream to its end before decoding, so the entire file is held in memory at
        // once.
        return protobuf.decodeFromByteArray(CachedProductDetailSerializer, id.readBytes())
    }
}
