/*
 * Builds a ChainConfigStore, typed as SessionGateway.SessionWriter, with a deadline check plus a
 * parser and a serializer that both receive this scope.
 */
package app.di

import android.content.Context
import app.address.ChainConfigStore
import app.di.ChainConfigurationParser
import app.di.GraphqlChainConfigSerializer
import app.store.DeadlineExpiryCheck
import app.store.SessionGateway
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ChainConfigProvider: Scope.(ParametersHolder) -> SessionGateway.SessionWriter = {
    ChainConfigStore(
        get<Context>(),
        "ChainConfigDataSource",
        DeadlineExpiryCheck(TimeUnit.DAYS.toMillis(14)),
        ChainConfigurationParser(this),
        { GraphqlChainConfigSerializer(this).invoke(it!!) }
    )
}
