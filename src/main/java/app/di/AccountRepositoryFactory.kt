package app.di

import accountflow.AccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// single
internal val AccountClientLookup: Scope.(ParametersHolder) -> AccountRepository = {
    AccountRepository
}
