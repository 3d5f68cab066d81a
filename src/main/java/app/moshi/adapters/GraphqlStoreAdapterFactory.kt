/*
 * Supplies Moshi with adapters for a fixed set of GraphQL store directory classes. When Moshi asks
 * for an adapter, create reduces the requested type to its raw class and tests it against each
 * listed class in turn. On a match it returns a new instance of the corresponding JsonAdapter,
 * built with the same Moshi and wrapped in nullSafe. A type that matches nothing yields null,
 * which tells Moshi to try its other factories and built-in adapters. The factory holds no state
 * of its own.
 */
package app.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainAmenityData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainAmenityDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainBrandingData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainBrandingDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigWrapperData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigWrapperDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationQueryResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlChainConfigurationResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoreData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoreDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresQueryResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlNearbyStoresResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberQueryResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreByNumberResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreContactData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreContactDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailImageData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailImageDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsQueryResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsResponse
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreDetailsResponseJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreEntryData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreEntryDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreHoursEntryData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreHoursEntryDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreHoursOfDayData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreHoursOfDayDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreStatusData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreStatusDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreStringDescribableData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreStringDescribableDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreWebsiteData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreWebsiteDataJsonAdapter
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlSwiftlyServiceData
import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlSwiftlyServiceDataJsonAdapter
import java.lang.reflect.Type

internal object GraphqlStoreAdapterFactory : JsonAdapter.Factory {
    /**
     * The annotations set is never read, so a request carrying a qualifier annotation gets the
     * same adapter as an unqualified one.
     */
    override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
        // Types.getRawType strips type arguments, so a request for List<GraphqlStoreEntryData>
        // reduces to List, matches no branch and returns null; only requests for the listed
        // classes themselves, or their subclasses, are served here.
        val rawType = Types.getRawType(type)
        // Branches are tried top to bottom and the first true one wins. isAssignableFrom is also
        // true for subclasses, so if a listed class were a supertype of one listed below it, the
        // lower branch would never be reached for that subclass.
        return when {
            // nullSafe makes a JSON null read as Kotlin null, and a null value write as JSON null,
            // without the wrapped adapter ever seeing it; nullable properties of these types
            // therefore need no separate handling.
            GraphqlStoreDetailsQueryResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreDetailsQueryResponseJsonAdapter(moshi).nullSafe()
            // Each create call builds a fresh adapter object, and this factory keeps no cache of
            // its own.
            GraphqlStoreDetailsResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreDetailsResponseJsonAdapter(moshi).nullSafe()
            GraphqlStoreByNumberQueryResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreByNumberQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlStoreByNumberResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreByNumberResponseJsonAdapter(moshi).nullSafe()
            GraphqlNearbyStoresQueryResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlNearbyStoresQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlNearbyStoresResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlNearbyStoresResponseJsonAdapter(moshi).nullSafe()
            // Example: a request for GraphqlStoreEntryData fails the six response checks above and
            // stops here, returning a null-safe GraphqlStoreEntryDataJsonAdapter.
            GraphqlStoreEntryData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreEntryDataJsonAdapter(moshi).nullSafe()
            GraphqlNearbyStoreData::class.java.isAssignableFrom(rawType) ->
                GraphqlNearbyStoreDataJsonAdapter(moshi).nullSafe()
            GraphqlStoreDetailsData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreDetailsDataJsonAdapter(moshi).nullSafe()
            GraphqlStoreDetailImageData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreDetailImageDataJsonAdapter(moshi).nullSafe()
            // Because the checks are sequential, a type that matches nothing pays for all
            // twenty-three isAssignableFrom tests before the null result.
            GraphqlStoreHoursEntryData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreHoursEntryDataJsonAdapter(moshi).nullSafe()
            GraphqlStoreHoursOfDayData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreHoursOfDayDataJsonAdapter(moshi).nullSafe()
            GraphqlStoreStatusData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreStatusDataJsonAdapter(moshi).nullSafe()
            GraphqlStoreContactData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreContactDataJsonAdapter(moshi).nullSafe()
            GraphqlStoreWebsiteData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreWebsiteDataJsonAdapter(moshi).nullSafe()
            GraphqlStoreStringDescribableData::class.java.isAssignableFrom(rawType) ->
                GraphqlStoreStringDescribableDataJsonAdapter(moshi).nullSafe()
            // From here on the list covers the chain configuration classes. Their position
            // relative to the store classes above only matters if a class in one group extends a
            // class in the other.
            GraphqlChainConfigurationQueryResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlChainConfigurationQueryResponseJsonAdapter(moshi).nullSafe()
            GraphqlChainConfigurationResponse::class.java.isAssignableFrom(rawType) ->
                GraphqlChainConfigurationResponseJsonAdapter(moshi).nullSafe()
            GraphqlChainConfigWrapperData::class.java.isAssignableFrom(rawType) ->
                GraphqlChainConfigWrapperDataJsonAdapter(moshi).nullSafe()
            GraphqlChainBrandingData::class.java.isAssignableFrom(rawType) ->
                GraphqlChainBrandingDataJsonAdapter(moshi).nullSafe()
            GraphqlChainConfigurationData::class.java.isAssignableFrom(rawType) ->
                GraphqlChainConfigurationDataJsonAdapter(moshi).nullSafe()
            GraphqlChainAmenityData::class.java.isAssignableFrom(rawType) ->
                GraphqlChainAmenityDataJsonAdapter(moshi).nullSafe()
            // This is the last check. A raw class that fails all twenty-three tests, such as
            // String, falls through to the null result.
            GraphqlSwiftlyServiceData::class.java.isAssignableFrom(rawType) ->
                GraphqlSwiftlyServiceDataJsonAdapter(moshi).nullSafe()
            else -> null
        }
    }
}
