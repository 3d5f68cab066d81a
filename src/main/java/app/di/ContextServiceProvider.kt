/*
 * Registers one AppContextSource that wraps the Context from the Koin graph and is created on
 * first request.
 */
package app.di

import android.content.Context
import app.context.AppContextSource
import org.koin.core.module.Module
import org.koin.dsl.module

val ContextServiceProvider: Module = module {
    single<AppContextSource> {
        AppContextSource(
            appContext = get<Context>(),
        )
    }
}
