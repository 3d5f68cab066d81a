/*
 * Holds one store result decoded from JSON and exposes it through the StoreMarker contract.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.store2.StoreMarker

@JsonClass(generateAdapter = true)
data class GraphqlNearbyStoreData(
    val currentLocationDistance: Double? = null,
    override val distanceUnit: String,
    val isInStore: Boolean? = null,
    val searchDistance: Double,
    override val store: GraphqlStoreEntryData,
) : StoreMarker {
    /**
     * Null whenever currentLocationDistance was absent or JSON null, since null is its default.
     */
    override val distance: Double?
        get() = currentLocationDistance
}
