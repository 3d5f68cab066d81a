package app.di

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthWorkflow
import app.identity.IdentityFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// factory
internal val StoreSearchContextFactory: Scope.(ParametersHolder) -> AzureB2CIdentityAuthWorkflow.Interactor = { it: ParametersHolder ->
    get<IdentityFacade>()
}
