/*
 * Koin definition that builds the core IdentityInteractor by resolving nine dependencies and
 * passing them positionally to IdentityInteractor.create. Every lookup uses the default binding
 * for its type except the sync data source, which uses the binding named for Azure B2C.
 */
package app.di

import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.data.rx.BiometricDataSource
import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.SignUpDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.net.IdentityNetworkService
import app.session3.SessionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object IdentityInteractorDefinition2 : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		// CachingUserProfileDataSource and UserProfileDataSource are requested as two separate
		// lookups, each by its own type, so each needs its own registration in Koin.
		return IdentityInteractor.create(
			scope.get<SessionManager>(
				null,
				null
			), scope.get<BiometricDataSource>(
				null,
				null
			),
			scope.get<BiometricPlatformPolicy>(
				null,
				null
			),
			scope.get<CachingUserProfileDataSource>(
				null,
				null
			),
			scope.get<IdentityDataSource>(
				null,
				null
			),
			scope.get<IdentityNetworkService>(
				null,
				null
			),
			scope.get<IdentitySyncDataSource>(
				named("azureb2c identity sync datasource"),
				null
			),
			scope.get<UserProfileDataSource>(
				null,
				null
			),
			scope.get<SignUpDataSource>(
				null,
				null
			)
		)
	}
}
