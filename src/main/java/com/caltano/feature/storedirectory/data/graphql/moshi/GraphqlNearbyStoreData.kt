package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.store2.StoreMarker

@JsonClass(generateAdapter = true)
data class GraphqlNearbyStoreData(
    val currentLocationDistance: Double? = null,
    private val distanceUnit: String,
    val isInStore: Boolean? = null,
    val searchDistance: Double,
    override val store: GraphqlStoreEntryData,
) : StoreMarker {
    /**
     * storeName returns the distanceUnit value, so the JSON "distanceUnit" string is what
     * StoreMarker consumers see as the store name.
     */
    override val storeName: String
        get() = distanceUnit

    /**
     * distance exposes currentLocationDistance, which stays null when the JSON omits it.
     */
    override val distance: Double?
        get() = currentLocationDistance
}
