package productsearch

import ads.context.CarrierInfo
import io.reactivex.Single
import session.BytesEncoder

/**
 * Sends the carrier information as the content context: its display string, UTF-8 encoded and
 * then through the encoder, under X-Swiftly-Content-Context.
 */
class ProductSearchSourceImpl(
    private val valueSupplier: () -> CarrierInfo,
    private val encoder: BytesEncoder
) : ProductSearchSourceDefaults {

    override fun fetchRequestContext(): Single<Pair<String, String>> = Single.fromCallable {
        val contentContext = valueSupplier().toDisplayString()
        Pair("X-Swiftly-Content-Context", encoder.encode(contentContext.toByteArray(Charsets.UTF_8)))
    }
}
