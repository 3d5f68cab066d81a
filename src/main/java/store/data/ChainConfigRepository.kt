/*
 * Loads a chain's configuration from a session cache or from a GraphQL endpoint. ChainConfigMapper
 * turns the response into a ChainConfiguration, and network results are written back to the cache.
 * loadSession resolves the session value, then picks a strategy branch. In the branch taken, a
 * cache miss or cache error leads to one network request, and a successful result is stored
 * through ChainConfigCacheWriter. Reads and writes share the cache field, so a later call for the
 * same chainId can be served from an earlier save.
 */
package store.data

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationQueryResponse

import app.store.SessionGateway

import session.Keyed

import session.CachingStrategy

import mappers.graphqlErrorOf


import app.store2.StoreSearchResults as ChainConfiguration

import app.network2.ServiceFactory

import requests.GraphqlRequests

import io.reactivex.Single

import io.reactivex.functions.Consumer

import io.reactivex.functions.Function

import io.reactivex.schedulers.Schedulers

import app.rx.loggingObserver

import java.util.UUID

class ChainConfigRepository(
    val environment: Keyed,
    val cache: SessionGateway.SessionWriter,
    val apiFactory: ServiceFactory,
) : SessionGateway {

    // Unwraps the chain configuration, or fails with the GraphQL errors of the response.
    object ChainConfigMapper :
        Function<GraphqlChainConfigurationQueryResponse, Single<ChainConfiguration>> {
        /**
         * A response whose data or chain is null yields an error built by graphqlErrorOf from that
         * same response, so callers see the server's GraphQL errors rather than a null value.
         */
        override fun apply(data: GraphqlChainConfigurationQueryResponse): Single<ChainConfiguration> {
            data.data?.chain?.let {
                return Single.just(it.configuration)
            }
            return Single.error(graphqlErrorOf(data))
        }
    }

    /**
     * A null session is replaced by environment.getKey(), and the resulting value is what every
     * network branch hands to apiFactory.create2.
     */
    override fun loadSession(chainId: String, session: String?): Single<ChainConfiguration> {
        val authToken = session ?: environment.getKey()
        // The subject is the constant CACHE_FIRST rather than a parameter, so the branch chosen
        // does not vary between calls.
        return when (CachingStrategy.Defaults.CACHE_FIRST) {
            CachingStrategy.Defaults.CACHE_ONLY -> cache.fetchSession(chainId).map { it!! }
            // A null cached value makes it!! throw inside map. That surfaces as an error and, like
            // any other cache failure, switches to the network request below.
            CachingStrategy.Defaults.CACHE_FIRST -> cache.fetchSession(chainId).map { it!! }.onErrorResumeNext(
                object : Function<Throwable, Single<ChainConfiguration>> {
                    override fun apply(t: Throwable): Single<ChainConfiguration> {
                        // Only the first dash-separated group of a fresh UUID is sent as the
                        // operation id, e.g. 123e4567-e89b-12d3-a456-426614174000 gives 123e4567,
                        // while the request id is a second, full UUID.
                        return GraphqlRequests.withErrorHandling(
                            apiFactory.create2(
                                StoreApi::class.java,
                                authToken,
                            ).chainConfiguration(
                                body = GraphqlRequests.forChain(chainId),
                                authHeader = null,
                                operationIdHeader = UUID.randomUUID().toString().split("-")[0],
                                requestIdHeader = UUID.randomUUID().toString(),
                            )
                                .subscribeOn(Schedulers.io()),
                        )
                            .flatMap(ChainConfigMapper)
                            .doOnSuccess(ChainConfigCacheWriter(this@ChainConfigRepository, chainId))
                    }
                },
            )
            // Tries the network first. The cache write happens only after mapping succeeds. Any
            // error from the request, withErrorHandling or ChainConfigMapper falls back to the
            // cached value, which itself fails if nothing is stored.
            CachingStrategy.Defaults.NETWORK_FIRST -> GraphqlRequests.withErrorHandling(
                apiFactory.create2(
                    StoreApi::class.java,
                    authToken,
                ).chainConfiguration(
                    body = GraphqlRequests.forChain(chainId),
                    authHeader = null,
                    operationIdHeader = UUID.randomUUID().toString().split("-")[0],
                    requestIdHeader = UUID.randomUUID().toString(),
                )
                    .subscribeOn(Schedulers.io()),
            )
                .flatMap(ChainConfigMapper)
                .doOnSuccess(
                    object : Consumer<ChainConfiguration> {
                        override fun accept(t: ChainConfiguration) {
                            // The save's outcome is handed to loggingObserver and is not joined
                            // into this chain, so a failed write does not fail the load.
                            cache.saveSession(chainId, t).subscribe(loggingObserver())
                        }
                    },
                )
                .onErrorResumeNext(
                    object : Function<Throwable, Single<ChainConfiguration>> {
                        override fun apply(t: Throwable): Single<ChainConfiguration> {
                            return cache.fetchSession(chainId).map { it!! }
                        }
                    },
                )
            // Same request and cache write as NETWORK_FIRST but with no cache fallback, so every
            // error reaches the subscriber.
            CachingStrategy.Defaults.NETWORK_ONLY -> GraphqlRequests.withErrorHandling(
                apiFactory.create2(
                    StoreApi::class.java,
                    authToken,
                ).chainConfiguration(
                    body = GraphqlRequests.forChain(chainId),
                    authHeader = null,
                    operationIdHeader = UUID.randomUUID().toString().split("-")[0],
                    requestIdHeader = UUID.randomUUID().toString(),
                )
                    .subscribeOn(Schedulers.io()),
            )
                .flatMap(ChainConfigMapper)
                .doOnSuccess(
                    object : Consumer<ChainConfiguration> {
                        override fun accept(t: ChainConfiguration) {
                            cache.saveSession(chainId, t).subscribe(loggingObserver())
                        }
                    },
                )
            else -> throw IllegalArgumentException("Unknown caching strategy: ${CachingStrategy.Defaults.CACHE_FIRST}")
        }
    }
}
