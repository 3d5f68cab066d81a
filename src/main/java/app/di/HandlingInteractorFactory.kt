package app.di

import app.product2.SearchPresenter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Koin factory definition; the search presenter uses the shared AppModules.isNetworkError
 * predicate.
 */
internal object HandlingInteractorFactory : Function2<Scope, ParametersHolder, SearchPresenter> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): SearchPresenter =
        SearchPresenter(
            interactor = `$this$factory`.get(),
            isNetworkError = isNetworkError,
        )
}
