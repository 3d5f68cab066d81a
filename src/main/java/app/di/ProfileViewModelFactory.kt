package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storedirectory.search.StoreSearchPresenter
import app.session.rx.StoreSearchContract

// viewModel
internal val StoreLookup: Scope.(ParametersHolder) -> StoreSearchPresenter = {
    val view = get<StoreSearchContract.StoreSearchView>()
    StoreSearchPresenter(get<StoreSearchContract.EventMergeStrategy>(), view)
}
