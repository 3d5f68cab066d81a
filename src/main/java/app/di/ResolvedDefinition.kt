/*
 * Koin definition that answers FavoriteStoreRepository requests with the scope's ProfileRepository
 * binding, so both types resolve to whatever object Koin provides for ProfileRepository.
 */
package app.di

import app.store.FavoriteStoreRepository
import app.identity.ProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResolvedDefinition : Function2<Scope, ParametersHolder, FavoriteStoreRepository> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FavoriteStoreRepository {
		return scope.get<ProfileRepository>(
			null,
			null
		)
	}
}
