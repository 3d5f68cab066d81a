/*
 * Koin definition that builds ProductDetailViewModel2 from a collector and a presenter, each
 * resolved by the type its constructor parameter declares; get() throws if either binding is
 * missing.
 */
package app.di

import app.productdetail.ProductDetailViewModel2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object XdViewModelDefinition : Function2<Scope, ParametersHolder, ProductDetailViewModel2> {
    override fun invoke(`$this$viewModel`: Scope, it: ParametersHolder): ProductDetailViewModel2 =
        ProductDetailViewModel2(
            collector = `$this$viewModel`.get(),
            presenter = `$this$viewModel`.get(),
        )
}
