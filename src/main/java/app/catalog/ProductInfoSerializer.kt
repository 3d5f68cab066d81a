package app.catalog

import java.io.InputStream
import java.io.OutputStream
import product.search.CachedProductInfo
import products.cache.serializers.CachedCategoryInfoSerializer

/**
 * Gets and saves the product info cache
 */
internal class ProductInfoSerializer(val protobuf: gp.a_2) : m3.m_2<CachedProductInfo> {
    /**
     * Default value used when the store has nothing saved yet.
     */
    override fun a(): CachedProductInfo = EmptyProductInfo()

    override suspend fun b(
        accountId: CachedProductInfo,
        itemKey: OutputStream
    ) = itemKey.write(protobuf.b(CachedCategoryInfoSerializer, accountId))

    override suspend fun c(
        id: InputStream
    ): CachedProductInfo {
        // Reads the whole stream into bytes before decoding, so a partly written file fails to
        // decode.
        return protobuf.a(CachedCategoryInfoSerializer, bg.a_2.t(id))
    }
}
