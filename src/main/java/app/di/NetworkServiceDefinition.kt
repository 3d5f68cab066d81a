package app.di

import credit.CreditRepository
import app.network2.ServiceFactory
import org.koin.core.scope.Scope
import session.EnvironmentAuthority

fun Scope.creditRepository(): CreditRepository {
    val environmentAuthority: EnvironmentAuthority = get()
    val networkServiceFactory = get<ServiceFactory>()
    return CreditRepository(environmentAuthority, networkServiceFactory)
}
