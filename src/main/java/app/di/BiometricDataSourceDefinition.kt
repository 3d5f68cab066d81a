/*
 * Koin definition that builds BiometricDataSourceImpl from a context and a biometric platform
 * policy, both resolved from the scope by the types of the constructor's parameters.
 */
package app.di

import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object BiometricDataSourceDefinition : Function2<Scope, ParametersHolder, BiometricDataSourceImpl> {
    /**
     * Each call builds a new instance, and each get() throws if no matching binding is registered.
     */
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): BiometricDataSourceImpl =
        BiometricDataSourceImpl(
            context = `$this$single`.get(),
            biometricPlatformPolicy = `$this$single`.get(),
        )
}
