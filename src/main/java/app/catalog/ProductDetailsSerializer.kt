package app.catalog

import java.io.InputStream
import java.io.OutputStream
import product.search.CachedProductDetailResult
import products.cache.serializers.CachedProductDetailSerializer

/**
 * Gets and saves the product detail cache
 */
internal class ProductDetailsSerializer(val protobuf: gp.a_2) : m3.m_2<CachedProductDetailResult> {
    /**
     * Default value the store uses until details are first written.
     */
    override fun a(): CachedProductDetailResult = EmptyProductDetails()

    override suspend fun b(
        accountId: CachedProductDetailResult,
        itemKey: OutputStream
    ) = itemKey.write(protobuf.b(CachedProductDetailSerializer, accountId))

    override suspend fun c(
        id: InputStream
    ): CachedProductDetailResult {
        // Reads the whole stream before decoding; a truncated file makes decoding fail rather than
        // return partial details.
        return protobuf.a(CachedProductDetailSerializer, bg.a_2.t(id))
    }
}
