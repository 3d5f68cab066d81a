package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.ModuleDeclaration
import store.search.EventMerger
import storelookup.StoreSearchScreen
import app.session.rx.StoreSearchContract

/**
 * EventMerger is registered twice, under the contract type and its own type, because StoreLookup
 * resolves one and RewardsLookup the other.
 */
internal val AuthModuleDefinition: ModuleDeclaration = {
    viewModel(definition = StoreLookup)
    viewModel(definition = RewardsLookup)
    factory<StoreSearchContract.EventMergeStrategy> { EventMerger() }
    factory { EventMerger() }
    factory { StoreSearchScreen() }
    factory { StoreSearchContract.StoreSearchView() }
}
