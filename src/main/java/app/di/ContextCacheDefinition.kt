/*
 * Assembles the ProductRepository. It resolves the Context, the session source and the product
 * store id source from the scope, then builds a five-minute expiry check and one serial format
 * that carries catalog, search, availability and content serializers. It passes all of these, plus
 * the constant 3, to the repository constructor. The info and details serializers are built on
 * that same format, so both use the same set of registered serializers.
 */
package app.di

import android.content.Context
import app.catalog.ProductRepository
import app.catalog.ProductInfoSerializer
import app.catalog.ProductDetailsSerializer
import app.catalog.withCatalogSerializers
import app.content.withContentSerializers
import app.product3.withSearchSerializers
import app.products.withAvailabilitySerializers
import app.products.MillisExpiryCheck
import app.productstore.ProductStoreIdDataSource
import app.serialization.SerialFormat
import analytics.hooks.SessionSource
import java.util.concurrent.TimeUnit
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ContextCacheDefinition : Function2<Scope, ParametersHolder, ProductRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): ProductRepository {
        val context: Context = `$this$single`.get()
        val sessionInfoDataSource: SessionSource = `$this$single`.get()
        val productStoreIdDataSource: ProductStoreIdDataSource = `$this$single`.get()
        // TimeUnit.MINUTES.toMillis(5) is 5 × 60 × 1000 = 300000 ms, and both limits use this
        // value.
        val cachePolicy = MillisExpiryCheck(
            minMillisUntilExpiry = TimeUnit.MINUTES.toMillis(5),
            maxAgeMillis = TimeUnit.MINUTES.toMillis(5),
        )
        // Each call works on the result of the previous one, so the serializers are registered in
        // the order catalog, search, availability, content.
        val format = SerialFormat.Default
            .withCatalogSerializers()
            .withSearchSerializers()
            .withAvailabilitySerializers()
            .withContentSerializers()
        val productInfoSerializer = ProductInfoSerializer(format)
        val productDetailsSerializer = ProductDetailsSerializer(format)
        // The repository receives only this event stream, not the session source itself.
        val sessionEvents = sessionInfoDataSource.eventObservable()
        // The arguments are positional, so any change to ProductRepository's parameter order must
        // be matched here.
        return ProductRepository(
            context,
            sessionEvents,
            productInfoSerializer,
            productDetailsSerializer,
            productStoreIdDataSource,
            cachePolicy,
            3,
        )
    }
}
