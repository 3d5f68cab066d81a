package app.di

import app.identity.CachingUserProfileRepository
import app.store.StoreDataSource
import app.store.UserStoreDataSource
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Named arguments keep the three data sources matched to their parameters; each is resolved
 * unqualified, so every type needs a single default binding in the scope.
 */
internal object CachingUserProfileRepositoryFactory : Function2<Scope, ParametersHolder, CachingUserProfileRepository> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): CachingUserProfileRepository = CachingUserProfileRepository(
        userStoreDataSource = scope.get(UserStoreDataSource::class, null),
        userProfileDataSource = scope.get(CachingUserProfileDataSource::class, null),
        storeDataSource = scope.get(StoreDataSource::class, null),
    )
}
