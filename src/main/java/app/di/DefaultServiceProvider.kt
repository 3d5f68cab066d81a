package app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import app.product2.CategoryStateMerger

val DefaultServiceProvider: Module = module {
    // Builds a new merger on every request.
    factory {
        CategoryStateMerger()
    }
}
