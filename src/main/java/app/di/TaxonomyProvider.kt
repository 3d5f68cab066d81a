package app.di

import app.session3.SessionManager
import app.ads.DelegatingSessionRepository
import app.taxonomy4.TaxonomyApi
import app.taxonomy4.TaxonomySaver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The taxonomy interactor combines the session manager with taxonomy fetching and saving.
 */
val TaxonomyProvider: Scope.(ParametersHolder) -> Any = {
    DelegatingSessionRepository(
        get<SessionManager>(),
        get<TaxonomyApi>(),
        get<TaxonomySaver>()
    )
}
