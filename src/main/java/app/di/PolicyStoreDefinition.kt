/*
 * Builds a configured location source from the Context and PrepState that Koin resolves when this
 * runs.
 */
package app.di

import app.address.ConfiguredLocationSource
import android.content.Context
import org.koin.core.scope.Scope
import app.store.PrepState

internal fun Scope.locationSource(): ConfiguredLocationSource =
    ConfiguredLocationSource(
        context = get<Context>(),
        prepState = get<PrepState>()
    )
