package store.data

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationQueryResponse

import domain.ChainConfigurationProvider

import environment.ApiEnvironment

import session.CachingStrategy

import graphql.GraphqlRequest

import graphqlerrors.GraphqlErrors

import app.model.MediaFragmentsKt

import model.ChainConfiguration

import app.network2.ServiceFactory

import requests.GraphqlRequests

import io.reactivex.Single

import io.reactivex.functions.Consumer

import io.reactivex.functions.Function

import io.reactivex.schedulers.Schedulers

import rxsupport.ErrorSingles

import rxsupport.Observers

import java.util.UUID

class ChainConfigRepository(
    val environment: ApiEnvironment,
    val cache: ChainConfigurationProvider.Cache,
    val apiFactory: ServiceFactory,
) : ChainConfigurationProvider {

    // Unwraps the chain configuration, or fails with the GraphQL errors of the response.
    object ChainConfigMapper :
        Function<GraphqlChainConfigurationQueryResponse, Single<ChainConfiguration>> {
        /**
         * A response without a chain is turned into an error built from its GraphQL errors, never
         * into a null configuration.
         */
        override fun apply(data: GraphqlChainConfigurationQueryResponse): Single<ChainConfiguration> {
            data.chain?.let {
                return Single.just(it.payload.configuration)
            }
            return ErrorSingles.of(GraphqlErrors.toException(data), null, 1)
        }
    }

    /**
     * The session, when given, is used as the auth token; otherwise the environment key is used.
     */
    override fun getChainConfiguration(chainId: String, session: String?): Single<ChainConfiguration> {
        val authToken = session ?: environment.getKey()
        // The strategy is fixed at CACHE_FIRST, so only that branch ever runs, and the else branch
        // cannot be reached.
        return when (CachingStrategy.Defaults.CACHE_FIRST) {
            CachingStrategy.Defaults.CACHE_ONLY -> cache.load(chainId)
            // Any cache load error, including a plain miss, falls through to the network, and a
            // network result is then written back to the cache for this chain.
            CachingStrategy.Defaults.CACHE_FIRST -> cache.load(chainId).onErrorResumeNext(
                object : Function<Throwable, Single<ChainConfiguration>> {
                    override fun apply(t: Throwable): Single<ChainConfiguration> {
                        return GraphqlRequests.withErrorHandling(
                            MediaFragmentsKt.createService(
                                apiFactory,
                                authToken,
                            ).chainConfiguration(
                                body = GraphqlRequests.forChain(GraphqlRequest.Builder, chainId),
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
            // A network or mapping failure falls back to the cache, so the caller sees an error
            // only when both sources fail.
            CachingStrategy.Defaults.NETWORK_FIRST -> GraphqlRequests.withErrorHandling(
                MediaFragmentsKt.createService(
                    apiFactory,
                    authToken,
                ).chainConfiguration(
                    body = GraphqlRequests.forChain(GraphqlRequest.Builder, chainId),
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
                            cache.save(chainId, t).subscribe(Observers.logErrors(null, 1))
                        }
                    },
                )
                .onErrorResumeNext(
                    object : Function<Throwable, Single<ChainConfiguration>> {
                        override fun apply(t: Throwable): Single<ChainConfiguration> {
                            return cache.load(chainId)
                        }
                    },
                )
            // No cache fallback here: a network failure reaches the caller, though a success still
            // refreshes the cache.
            CachingStrategy.Defaults.NETWORK_ONLY -> GraphqlRequests.withErrorHandling(
                MediaFragmentsKt.createService(
                    apiFactory,
                    authToken,
                ).chainConfiguration(
                    body = GraphqlRequests.forChain(GraphqlRequest.Builder, chainId),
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
                            cache.save(chainId, t).subscribe(Observers.logErrors(null, 1))
                        }
                    },
                )
            else -> throw IllegalArgumentException("Unknown caching strategy: ${CachingStrategy.Defaults.CACHE_FIRST}")
        }
    }
}
