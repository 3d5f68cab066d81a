/*
 * Returns a fresh ProductStateHolder on each call with no dependencies, ignoring both the scope
 * and the supplied parameters.
 */
package app.di

import app.product2.ProductStateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultInteractorFactory : Function2<Scope, ParametersHolder, ProductStateHolder> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): ProductStateHolder = ProductStateHolder()
}
