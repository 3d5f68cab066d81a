/*
 * Returns, on each call, the key of the scope's current Keyed binding.
 */
package app.di

import session.Keyed
import org.koin.core.scope.Scope

class AuthorityProviderLambda(private val scope: Scope) : Function0<String> {
    override fun invoke(): String {
        return scope.get<Keyed>().getKey()
    }
}
