/*
 * Builds the network-state OkHttp interceptor from resolved session context and session sources,
 * and exposes it as an Interceptor.
 */
package app.di

import okhttp3.Interceptor
import app.network.NetworkStateInterceptor

internal val IdentityRepositoryDefinition: SingleDefinition<Interceptor> = {
  NetworkStateInterceptor(
    sessionContextSource = get(),
    sessionSource = get(),
  )
}
