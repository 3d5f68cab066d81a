package app.di

import app.network.NetworkStateInterceptor

/**
 * Both session sources are resolved by type when the interceptor is built.
 */
internal val IdentityRepositoryDefinition: SingleDefinition<Any> = {
  NetworkStateInterceptor(
    sessionContextSource = get(),
    sessionSource = get(),
  )
}
