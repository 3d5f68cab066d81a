/*
 * Creates a BackgroundProfileUpdater with the createFromWorker factory, passing the Android
 * Context resolved from the scope; parameters are not used.
 */
package app.di

import android.content.Context
import com.caltano.feature.identity.data.BackgroundProfileUpdater
import com.caltano.feature.identity.data.rx.android.createFromWorker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProfileUpdaterProvider: Scope.(ParametersHolder) -> BackgroundProfileUpdater = {
    BackgroundProfileUpdater.createFromWorker(get<Context>())
}
