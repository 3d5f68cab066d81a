/*
 * Resolves the session manager, loyalty cache, event sink and session context source from the
 * scope, then wraps them in a DelegatingLoyaltyRepository.
 */
package app.di

import analytics.hooks.SessionContextSource
import app.loyalty.DelegatingLoyaltyRepository
import app.session3.SessionManager
import loyalty.data2.LoyaltyEventSink
import loyalty.data2.RxLoyaltyCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LoyaltySyncProvider: Scope.(ParametersHolder) -> Any = {
    val baseInteractor = get<SessionManager>()
    val loyaltyCache = get<RxLoyaltyCache>()
    val loyaltySyncDataSource = get<LoyaltyEventSink>()
    val userSessionContextDataSource = get<SessionContextSource>()
    DelegatingLoyaltyRepository(
        baseInteractor,
        loyaltySyncDataSource,
        loyaltyCache,
        userSessionContextDataSource
    )
}
