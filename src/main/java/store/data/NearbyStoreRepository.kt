package store.data

import com.caltano.feature.identity.data.rx.StoreByNumberMapper
import com.caltano.feature.identity.data.rx.android.StoreDetailsMapper
import com.caltano.feature.identity.ui.android.rx.RequestErrorLogger
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponse

import domain.StoreProvider

import environment.ApiEnvironment

import fragments.FragmentSets

import app.graphql.Argument

import graphql.FragmentSelection

import graphql.Names

import app.graphql.Operation

import graphql.Selection

import graphql.StoreFragmentDefinition

import app.graphql.ValueArgument

import graphqlbody.RequestBodies

import mappers.NearbyStoresMapper

import app.model.MediaFragmentsKt

import app.store2.LatLong

import model.NearbyStores

import app.store2.Store

import app.network2.ServiceFactory

import requestlog.RequestLogger

import requests.GraphqlRequests

import io.reactivex.Single

import io.reactivex.Observable

import io.reactivex.schedulers.Schedulers

import spreads.FragmentSpreads

import java.util.UUID

class NearbyStoreRepository(
    val environment: ApiEnvironment,
    apiFactory: ServiceFactory,
) : StoreProvider {

    /**
     * Each call builds a fresh service from the factory; despite its name, baseUrl receives the
     * auth token from the repository methods.
     */
    val fetcher: StoreFetcher = object : StoreFetcher {
        override fun fetchStoreByNumber(
            requestId: String,
            storeNumber: Int,
            baseUrl: String,
        ): Single<GraphqlStoreByNumberQueryResponse> {
            val storeApi = MediaFragmentsKt.createService(
                apiFactory,
                baseUrl,
            )

            val validator = Names.Validator
            validator.requireValid("storeNumber")
            val arguments = listOf(ValueArgument("storeNumber", storeNumber))
            validator.requireValid("StoreEntryFragment")
            // Compares two literals, so this check never throws.
            if ("StoreEntryFragment" == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
            val fragments = listOf(
                FragmentSelection.Spread(
                    "StoreEntryFragment",
                    null,
                ),
            )
            validator.requireValid("storeByNumber")
            val selectionSet = listOf(
                Selection.Field(
                    null,
                    arguments,
                    "storeByNumber",
                    null,
                    fragments,
                ),
            )
            validator.requireValid("StoreByNumber")
            // The list is built just above with one field, so it is never empty here.
            if (selectionSet.isEmpty()) {
                throw IllegalArgumentException("selection set must not be empty")
            }

            val query = Operation.Query(
                null,
                "StoreByNumber",
                selectionSet,
                null,
            )

            return storeApi.storeByNumber(
                body = RequestBodies.create(query, FragmentSets.of(StoreFragmentDefinition.StoreEntry), null, 2),
                authHeader = null,
                operationIdHeader = UUID.randomUUID().toString().split("-")[0],
                requestIdHeader = requestId,
            )
        }

        override fun fetchStoreDetails(
            requestId: String,
            chainId: String,
            storeId: String,
            baseUrl: String,
        ): Single<GraphqlStoreDetailsQueryResponse> {
            val storeApi = MediaFragmentsKt.createService(
                apiFactory,
                baseUrl,
            )

            val arguments = listOf(
                Argument.Builders.string("chainId", chainId),
                Argument.Builders.string("storeId", storeId),
            )
            val validator = Names.Validator
            validator.requireValid("StoreEntryFragment")
            if ("StoreEntryFragment" == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
            val fragments = listOf(
                FragmentSelection.Spread(
                    "StoreEntryFragment",
                    null,
                ),
            )
            validator.requireValid("store")
            val selectionSet = listOf(
                Selection.Field(
                    null,
                    arguments,
                    "store",
                    null,
                    fragments,
                ),
            )
            validator.requireValid("StoreDetails")
            if (selectionSet.isEmpty()) {
                throw IllegalArgumentException("selection set must not be empty")
            }

            val query = Operation.Query(
                null,
                "StoreDetails",
                selectionSet,
                null,
            )

            return storeApi.storeDetails(
                body = RequestBodies.create(query, FragmentSets.of(StoreFragmentDefinition.StoreEntry), null, 2),
                authHeader = null,
                operationIdHeader = UUID.randomUUID().toString().split("-")[0],
                requestIdHeader = requestId,
            )
        }

        override fun findNearbyStores(
            requestId: String,
            chainId: String,
            centerLatLong: LatLong,
            currentLocation: LatLong?,
            limit: Int,
            skip: Int,
            baseUrl: String,
        ): Single<GraphqlNearbyStoresQueryResponse> {
            val storeApi = MediaFragmentsKt.createService(
                apiFactory,
                baseUrl,
            )

            val searchLat = centerLatLong.latitude
            val searchLong = centerLatLong.longitude
            val currentLat = currentLocation?.latitude
            val currentLong = currentLocation?.longitude

            val builders = Selection.Builders
            val storesArguments = listOf(
                Argument.Builders.string("chainId", chainId),
            )
            // The in-store radius of 1 mile and search radius of 50 miles are fixed; only the
            // center, current location, skip and limit vary per call. A null current location is
            // passed through as null coordinates.
            val nearbyArguments = listOf(
                Argument.Builders.int("inStoreRadiusInMiles", 1),
                Argument.Builders.double("searchLatitude", searchLat),
                Argument.Builders.double("searchLongitude", searchLong),
                Argument.Builders.double("currentLocationLatitude", currentLat),
                Argument.Builders.double("currentLocationLongitude", currentLong),
                Argument.Builders.int("searchRadiusInMiles", 50),
                Argument.Builders.int("skip", skip),
                Argument.Builders.int("limit", limit),
            )
            val currentLocationDistance = builders.scalar("currentLocationDistance")
            val distanceUnit = builders.scalar("distanceUnit")
            val isInStore = builders.scalar("isInStore")
            val searchDistance = builders.scalar("searchDistance")
            val validator = Names.Validator
            validator.requireValid("StoreEntryFragment")
            if ("StoreEntryFragment" == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
            // The store field selects its data only through the StoreEntryFragment spread, so that
            // fragment's definition must be sent in the request body along with the query.
            val store = Selection.Builders.fieldWithDefaults(
                builders,
                null,
                null,
                "store",
                null,
                FragmentSpreads.of("StoreEntryFragment"),
                11,
            )
            // Builds stores(chainId) { nearby(...) { currentLocationDistance distanceUnit
            // isInStore searchDistance store { ...StoreEntryFragment } } }.
            val selectionSet = listOf(
                builders.field(
                    null,
                    storesArguments,
                    "stores",
                    null,
                    listOf(
                        builders.field(
                            null,
                            nearbyArguments,
                            "nearby",
                            null,
                            listOf(
                                currentLocationDistance,
                                distanceUnit,
                                isInStore,
                                searchDistance,
                                store,
                            ),
                        ),
                    ),
                ),
            )
            validator.requireValid("NearbyStores")
            if (selectionSet.isEmpty()) {
                throw IllegalArgumentException("selection set must not be empty")
            }

            val body = Operation.Query(
                null,
                "NearbyStores",
                selectionSet,
                null,
            )

            return storeApi.nearbyStores(
                body = RequestBodies.create(body, FragmentSets.of(StoreFragmentDefinition.StoreEntry), null, 2),
                authHeader = null,
                operationIdHeader = UUID.randomUUID().toString().split("-")[0],
                requestIdHeader = requestId,
            )
        }
    }

    override fun getStoreByNumber(chainId: String, storeNumber: Int, session: String?): Single<Store> {
        val authToken = session ?: environment.getKey()
        val requestId = UUID.randomUUID().toString()

        // chainId is not sent in this query; the store is looked up by its number alone.
        return GraphqlRequests.withErrorHandling(
            fetcher.fetchStoreByNumber(
                requestId,
                storeNumber,
                authToken,
            ),
        )
            .flatMap(StoreByNumberMapper)
            .subscribeOn(Schedulers.io())
    }

    /**
     * One request id is generated per call and sent as the request id header.
     */
    override fun getStoreDetails(chainId: String, storeId: String, session: String?): Single<Store> {
        val authToken = session ?: environment.getKey()
        val requestId = UUID.randomUUID().toString()
        return GraphqlRequests.withErrorHandling(fetcher.fetchStoreDetails(requestId, chainId, storeId, authToken))
            .flatMap(StoreDetailsMapper)
            .subscribeOn(Schedulers.io())
    }

    override fun getNearbyStores(
        chainId: String,
        centerLatLong: LatLong,
        currentLocation: LatLong?,
        limit: Int,
        skip: Int,
        session: String?,
    ): Observable<NearbyStores> {
        val authToken = session ?: environment.getKey()
        val requestId = UUID.randomUUID().toString()
        // The same request id is used for the header and for the log entries, so logs can be
        // matched to the server request. Logging runs on the raw response, before mapping.
        return GraphqlRequests.withErrorHandling(
            fetcher.findNearbyStores(
                requestId,
                chainId,
                centerLatLong,
                currentLocation,
                limit,
                skip,
                authToken,
            ),
        )
            .doOnSubscribe(RequestLogger(requestId, 1))
            .doOnError(RequestErrorLogger(requestId))
            .doOnSuccess(RequestLogger(requestId, 2))
            .flatMapObservable(NearbyStoresMapper)
            .subscribeOn(Schedulers.io())
    }
}
