package app.di

import app.product2.ErrorContracts
import app.product2.LoadingStateMerger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition; each resolution builds a fresh LoadingStateMerger, which needs no other
 * definitions.
 */
internal object EmptyPresenterFactory : Function2<Scope, ParametersHolder, ErrorContracts.ErrorListener> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): ErrorContracts.ErrorListener =
        LoadingStateMerger()
}
