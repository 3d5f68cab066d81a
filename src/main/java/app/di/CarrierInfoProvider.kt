/*
 * Builds the single ProductSearchSourceDefaults binding from a carrier info loader and the shared
 * BytesEncoder.
 */
package app.di

import android.content.Context
import ads.context.CarrierInfoLoader
import session.BytesEncoder
import org.koin.core.module.Module
import org.koin.dsl.module
import productsearch.ProductSearchSourceDefaults
import productsearch.ProductSearchSourceImpl

val CarrierInfoProvider: Module = module {
    single<ProductSearchSourceDefaults> {
        // The application context is used so that the long-lived singleton keeps that context
        // rather than the one that was registered.
        val applicationContext = get<Context>().applicationContext
        val carrierInfoFactory = CarrierInfoLoader(applicationContext)
        ProductSearchSourceImpl(carrierInfoFactory, get<BytesEncoder>())
    }
}
