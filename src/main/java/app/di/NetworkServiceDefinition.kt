/*
 * Builds the nearby store repository from the scope's Keyed authority and service factory; Koin
 * throws if either is not registered.
 */
package app.di

import store.data.NearbyStoreRepository
import app.network2.ServiceFactory
import org.koin.core.scope.Scope
import session.Keyed

fun Scope.creditRepository(): NearbyStoreRepository {
    val environmentAuthority: Keyed = get()
    val networkServiceFactory = get<ServiceFactory>()
    return NearbyStoreRepository(environmentAuthority, networkServiceFactory)
}
