/*
 * Supplies a new CategoryStateMerger as the SearchEventStream on every request, never a shared
 * one.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import app.product2.CategoryStateMerger
import app.product2.SearchContract

val DefaultServiceProvider: Module = module {
    factory<SearchContract.SearchEventStream> {
        CategoryStateMerger()
    }
}
