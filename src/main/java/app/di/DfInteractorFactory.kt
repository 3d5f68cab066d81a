/*
 * Koin factory that builds a new AdsMenuPresenter on each call, passing the IdentityFacade
 * resolved from the scope as its actions argument.
 */
package app.di

import app.ads.AdsMenuPresenter
import app.identity.IdentityFacade
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object DfInteractorFactory : Function2<Scope, ParametersHolder, AdsMenuPresenter> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): AdsMenuPresenter =
        AdsMenuPresenter(actions = `$this$factory`.get<IdentityFacade>())
}
