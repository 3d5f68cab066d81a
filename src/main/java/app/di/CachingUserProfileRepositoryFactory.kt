/*
 * Builds an AnalyticsTracker by resolving its three collaborators from the scope without
 * qualifiers. The passed parameters are ignored.
 */
package app.di

import app.identity.AnalyticsTracker
import app.store.ChainRepository
import app.store.FavoriteStoreRepository
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CachingUserProfileRepositoryFactory : Function2<Scope, ParametersHolder, AnalyticsTracker> {
    /**
     * Each get throws if the scope lacks an unqualified binding for that class, so all three must
     * be registered before this runs.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): AnalyticsTracker = AnalyticsTracker(
        profileRepository = scope.get(FavoriteStoreRepository::class, null),
        dataSource = scope.get(CachingUserProfileDataSource::class, null),
        addressSource = scope.get(ChainRepository::class, null),
    )
}
