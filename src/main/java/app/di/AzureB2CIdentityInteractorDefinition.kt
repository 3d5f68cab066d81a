/*
 * Koin definition that builds the Azure B2C IdentityInteractor by passing two named bindings to
 * createAzureB2C: the Azure B2C sync data source and the interactor registered under the base
 * name.
 */
package app.di

import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2C
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AzureB2CIdentityInteractorDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		// Both lookups use string qualifiers, so each name must match its registration exactly or
		// Koin cannot resolve the binding.
		return IdentityInteractor.createAzureB2C(
			scope.get<IdentitySyncDataSource>(
				named("azureb2c identity sync datasource"),
				null
			),
			scope.get<IdentityInteractor>(
				named("base identity interactor"),
				null
			)
		)
	}
}
