/*
 * Koin definition that gets the SignUpDataSource from its createInMemory factory method and takes
 * nothing from the scope or the parameters.
 */
package app.di

import com.caltano.feature.identity.data.rx.SignUpDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SignUpDataSourceDefinition : Function2<Scope, ParametersHolder, SignUpDataSource> {
    override fun invoke(`$this$single`: Scope, it: ParametersHolder): SignUpDataSource =
        SignUpDataSource.createInMemory()
}
