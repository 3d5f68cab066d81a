/*
 * Registers a single ProductSearchDataSource that combines the bound ProductSearchSource with the
 * shared RequestMatcher.
 */
package app.di

import app.network2.RequestMatcher
import org.koin.dsl.module
import source.ProductSearchSource
import searchdata.ProductSearchDataSource

val DataSourceProvider = module {
    single {
        ProductSearchDataSource(
            source = get<ProductSearchSource>(),
            requestMatcher = get<RequestMatcher>(),
        )
    }
}
