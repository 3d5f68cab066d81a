/*
 * Koin definition that builds a LoyaltyEventSinkImpl from three scope bindings, the Rx loyalty
 * cache, the loyalty remote and the session context source, each resolved by type without a
 * qualifier.
 */
package app.di

import loyalty.data2.LoyaltyEventSinkImpl
import loyalty.data2.LoyaltyRemote
import loyalty.data2.RxLoyaltyCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import analytics.hooks.SessionContextSource

object LoyaltyServiceDefinition : Function2<Scope, ParametersHolder, Any> {
	override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
		return LoyaltyEventSinkImpl(
			scope.get<RxLoyaltyCache>(
				null, null
			),
			scope.get<LoyaltyRemote>(
				null,
				null
			),
			scope.get<SessionContextSource>(
				null, null
			)
		)
	}
}
