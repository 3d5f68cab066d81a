/*
 * Creates a new StorefrontPresenter on each invocation, wrapping the scope's
 * StoreContract.StorePresenter binding; the parameters holder is not read.
 */
package app.di

import app.storefront.StoreContract
import app.storefront.StorefrontPresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InteractorFactoryDefinition : Function2<Scope, ParametersHolder, StorefrontPresenter> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): StorefrontPresenter {
        return StorefrontPresenter(
            storePresenter = scope.get<StoreContract.StorePresenter>()
        )
    }
}
