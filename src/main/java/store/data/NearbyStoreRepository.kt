/*
 * Fetches stores from a GraphQL endpoint: one store by number, one store by chain and store id, or
 * a set of nearby stores around a point. Each public load method resolves the session value,
 * falling back to the Keyed environment's key, and creates a new request id. It then calls the
 * matching fetcher method, which builds the query tree from Argument, Field2 and FragmentSpread
 * objects and posts it through StoreApi. The raw response passes GraphqlRequests.withErrorHandling
 * and then a mapper that yields a Store or a stream of StoreMarker, subscribed on the io
 * scheduler.
 */
package store.data

import com.caltano.feature.identity.data.rx.StoreByNumberMapper
import com.caltano.feature.identity.data.rx.android.StoreDetailsMapper
import com.caltano.feature.identity.ui.android.rx.RequestErrorLogger
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponse

import app.store.ChainRepository

import session.Keyed

import app.graphql.Argument

import app.graphql.Field2
import app.graphql.FragmentDefinition2
import app.graphql.FragmentSpread

import app.graphql.QueryOperation

import graphql.StoreFragmentDefinition

import mappers.NearbyStoresMapper

import app.store2.LatLong

import app.store2.StoreMarker

import app.store2.Store

import app.network2.ServiceFactory

import requestlog.RequestLogger

import requests.GraphqlRequests

import io.reactivex.Single

import io.reactivex.Observable

import io.reactivex.schedulers.Schedulers

import java.util.UUID

class NearbyStoreRepository(
    val environment: Keyed,
    apiFactory: ServiceFactory,
) : ChainRepository {

    /**
     * Every fetcher method attaches StoreFragmentDefinition.StoreEntry to the request body,
     * because each query selects its store data only through a spread of StoreEntryFragment.
     */
    val fetcher: StoreFetcher = object : StoreFetcher {
        override fun fetchStoreByNumber(
            requestId: String,
            storeNumber: Int,
            baseUrl: String,
        ): Single<GraphqlStoreByNumberQueryResponse> {
            // The value arriving as baseUrl is handed to create2 as is; the load methods below
            // pass their resolved session value into this position.
            val storeApi = apiFactory.create2(StoreApi::class.java, baseUrl)

            // Each operation, field and fragment name used in this query is passed to
            // FragmentDefinition2.validateName before the query is assembled.
            val validator = FragmentDefinition2
            validator.validateName("storeNumber")
            val arguments = listOf(Argument.intArgument("storeNumber", storeNumber))
            validator.validateName("StoreEntryFragment")
            if ("StoreEntryFragment" == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
            val fragments = listOf(
                FragmentSpread.FragmentSpreadFactory.create("StoreEntryFragment"),
            )
            validator.validateName("storeByNumber")
            // The query has one top-level field, storeByNumber, carrying the storeNumber argument
            // and selecting only the StoreEntryFragment spread.
            val selectionSet = listOf(
                Field2.create(
                    null,
                    arguments,
                    "storeByNumber",
                    null,
                    fragments,
                ),
            )
            validator.validateName("StoreByNumber")
            if (selectionSet.isEmpty()) {
                throw IllegalArgumentException("selection set must not be empty")
            }

            // The operation is named StoreByNumber; the two null positions of QueryOperation.Data
            // are left unset for this query.
            val query = QueryOperation.Data(
                null,
                "StoreByNumber",
                selectionSet,
                null,
            )

            // The caller's requestId goes in the request id header, while the operation id is the
            // first dash-separated group of a fresh UUID, 8 hex characters. Retrofit leaves out
            // the Authorization header because its value is null.
            return storeApi.storeByNumber(
                body = GraphqlRequests.create(query, listOf(StoreFragmentDefinition.StoreEntry), emptyMap()),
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
            val storeApi = apiFactory.create2(StoreApi::class.java, baseUrl)

            // chainId and storeId both go through formattedStringArgument, unlike the integer
            // storeNumber above, and both are arguments of the single store field.
            val arguments = listOf(
                Argument.formattedStringArgument("chainId", chainId),
                Argument.formattedStringArgument("storeId", storeId),
            )
            val validator = FragmentDefinition2
            validator.validateName("StoreEntryFragment")
            if ("StoreEntryFragment" == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
            val fragments = listOf(
                FragmentSpread.FragmentSpreadFactory.create("StoreEntryFragment"),
            )
            validator.validateName("store")
            val selectionSet = listOf(
                Field2.create(
                    null,
                    arguments,
                    "store",
                    null,
                    fragments,
                ),
            )
            validator.validateName("StoreDetails")
            if (selectionSet.isEmpty()) {
                throw IllegalArgumentException("selection set must not be empty")
            }

            val query = QueryOperation.Data(
                null,
                "StoreDetails",
                selectionSet,
                null,
            )

            // Same header scheme as fetchStoreByNumber: the caller's request id, a fresh short
            // operation id and no Authorization header.
            return storeApi.storeDetails(
                body = GraphqlRequests.create(query, listOf(StoreFragmentDefinition.StoreEntry), emptyMap()),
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
            val storeApi = apiFactory.create2(StoreApi::class.java, baseUrl)

            // A null currentLocation yields null for both current coordinates, and these are still
            // passed to floatArgument as arguments of nearby.
            val searchLat = centerLatLong.latitude
            val searchLong = centerLatLong.longitude
            val currentLat = currentLocation?.latitude
            val currentLong = currentLocation?.longitude

            val builders = Field2.FieldFactory
            val storesArguments = listOf(
                Argument.formattedStringArgument("chainId", chainId),
            )
            // Only chainId, the two points, skip and limit come from the caller, with skip and
            // limit forwarded unchanged. inStoreRadiusInMiles is fixed at 1 and
            // searchRadiusInMiles at 50 for every request.
            val nearbyArguments = listOf(
                Argument.intArgument("inStoreRadiusInMiles", 1),
                Argument.floatArgument("searchLatitude", searchLat),
                Argument.floatArgument("searchLongitude", searchLong),
                Argument.floatArgument("currentLocationLatitude", currentLat),
                Argument.floatArgument("currentLocationLongitude", currentLong),
                Argument.intArgument("searchRadiusInMiles", 50),
                Argument.intArgument("skip", skip),
                Argument.intArgument("limit", limit),
            )
            val currentLocationDistance = builders.ofName("currentLocationDistance")
            val distanceUnit = builders.ofName("distanceUnit")
            val isInStore = builders.ofName("isInStore")
            val searchDistance = builders.ofName("searchDistance")
            val validator = FragmentDefinition2
            validator.validateName("StoreEntryFragment")
            if ("StoreEntryFragment" == "on") {
                throw IllegalArgumentException("Cannot name a fragment 'on'")
            }
            val store = builders.create(
                name = "store",
                selectionSet = listOf(FragmentSpread.FragmentSpreadFactory.create("StoreEntryFragment")),
            )
            // The selection nests as stores(chainId) containing nearby(...). Inside nearby are the
            // four scalar fields and store, whose own selection is the StoreEntryFragment spread.
            val selectionSet = listOf(
                builders.create(
                    null,
                    storesArguments,
                    "stores",
                    null,
                    listOf(
                        builders.create(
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
            validator.validateName("NearbyStores")
            if (selectionSet.isEmpty()) {
                throw IllegalArgumentException("selection set must not be empty")
            }

            val body = QueryOperation.Data(
                null,
                "NearbyStores",
                selectionSet,
                null,
            )

            return storeApi.nearbyStores(
                body = GraphqlRequests.create(body, listOf(StoreFragmentDefinition.StoreEntry), emptyMap()),
                authHeader = null,
                operationIdHeader = UUID.randomUUID().toString().split("-")[0],
                requestIdHeader = requestId,
            )
        }
    }

    /**
     * The request is built from storeNumber, and the resolved session value goes to the fetcher in
     * its baseUrl position.
     */
    override fun loadChainFocus(chainId: String, storeNumber: Int, session: String?): Single<Store> {
        val authToken = session ?: environment.getKey()
        val requestId = UUID.randomUUID().toString()

        // subscribeOn is applied outermost, so the request is subscribed on the io scheduler
        // however the caller subscribes.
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

    override fun loadFocus(chainId: String, storeId: String, session: String?): Single<Store> {
        val authToken = session ?: environment.getKey()
        val requestId = UUID.randomUUID().toString()
        // Same flow as loadChainFocus, with StoreDetailsMapper turning the details response into a
        // Store.
        return GraphqlRequests.withErrorHandling(fetcher.fetchStoreDetails(requestId, chainId, storeId, authToken))
            .flatMap(StoreDetailsMapper)
            .subscribeOn(Schedulers.io())
    }

    override fun observeChains(
        chainId: String,
        centerLatLong: LatLong,
        currentLocation: LatLong?,
        limit: Int,
        skip: Int,
        session: String?,
    ): Observable<StoreMarker> {
        val authToken = session ?: environment.getKey()
        // The same requestId is sent as the request id header and given to RequestLogger and
        // RequestErrorLogger, so log entries can be matched to the request.
        val requestId = UUID.randomUUID().toString()
        // The logging hooks sit before flatMapObservable, so they see only the request and
        // withErrorHandling stage. An error raised by NearbyStoresMapper reaches the subscriber
        // without passing RequestErrorLogger.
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
