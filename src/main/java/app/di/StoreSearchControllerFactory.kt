package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import store.search.EventMerger
import store.search.StoreSearchController
import store.search.StoreSearchPresenter

// viewModel
internal val RewardsLookup: Scope.(ParametersHolder) -> StoreSearchController = {
    val screen = get<StoreSearchPresenter>()
    StoreSearchController(get<EventMerger>(), screen)
}
