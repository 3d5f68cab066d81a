/*
 * Koin definition that assembles an IdentityConsistencyBridge from the session source, the
 * identity data source and two claims handlers. It resolves the shared bindings from the scope and
 * builds an AdditionalNewClaimsHandler itself from the EnvironmentStore and the Android
 * application. That handler is nested inside StoreProfileFromClaims, while ClearSessionOnClaims
 * receives the MSAL interface and ClaimsNoOpHandler.
 */
package app.di

import com.caltano.feature.identity.azureb2c.app.android.rx.MSALAppInterface
import com.caltano.feature.identity.data.rx.IdentityConsistencyBridge
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.create
import app.session3.EnvironmentStore
import app.identity.ClaimsNoOpHandler
import app.identity.ClearSessionOnClaims
import app.identity.StoreProfileFromClaims
import app.identity.TenantIdStore
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import platform.AdditionalNewClaimsHandler
import analytics.hooks.SessionSource

object ConsistencyBridgeDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		val sessionSource = scope.get<SessionSource>(
			null,
			null
		)
		val identityDataSource = scope.get<IdentityDataSource>(
			null,
			null
		)
		val msalAppInterface = scope.get<MSALAppInterface>(
			null,
			null
		)
		// Requires Koin to have been started with an Android context, otherwise this lookup
		// throws.
		val application = scope.androidApplication()
		// Constructed anew on every invocation rather than taken from Koin, so it is never shared
		// with other definitions.
		val additionalNewClaimsHandler = AdditionalNewClaimsHandler(
			scope.get<EnvironmentStore>(
				null,
				null
			),
			application
		)
		val userProfileDataSource = scope.get<UserProfileDataSource>(
			null,
			null
		)
		// one tenant id store is shared by both claims handlers
		val tenantIdStore = scope.get<TenantIdStore>(
			null,
			null
		)
		return IdentityConsistencyBridge.create(
			sessionSource,
			identityDataSource,
			StoreProfileFromClaims(
				userProfileDataSource,
				tenantIdStore,
				additionalNewClaimsHandler
			),
			ClearSessionOnClaims(
				msalAppInterface,
				tenantIdStore,
				ClaimsNoOpHandler
			)
		)
	}
}
