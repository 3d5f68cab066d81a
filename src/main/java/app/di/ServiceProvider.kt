/*
 * Provides a new StoreStateMerger, bound by its own type, per request.
 */
package app.di

import org.koin.dsl.module
import app.storefront.StoreStateMerger

val ServiceProvider = module {
    factory {
        StoreStateMerger()
    }
}
