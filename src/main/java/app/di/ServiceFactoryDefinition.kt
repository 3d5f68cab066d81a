/*
 * Exposes the scope's IdentityFacade as the facade contract instead of building a new object.
 */
package app.di

import contract.FacadeContract
import app.identity.IdentityFacade
import org.koin.core.scope.Scope

fun Scope.serviceFactory(): FacadeContract.Facade = get<IdentityFacade>()
