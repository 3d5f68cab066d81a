/*
 * Koin definition that creates the BiometricPlatformPolicy by passing the context resolved from
 * the scope to createBiometricPlatformPolicy; every call produces a new policy, so sharing depends
 * on how the definition is registered.
 */
package app.di

import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import com.caltano.feature.identity.data.rx.android.createBiometricPlatformPolicy
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object BiometricPolicyDefinition : Function2<Scope, ParametersHolder, BiometricPlatformPolicy> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): BiometricPlatformPolicy =
        createBiometricPlatformPolicy(context = `$this$single`.get())
}
