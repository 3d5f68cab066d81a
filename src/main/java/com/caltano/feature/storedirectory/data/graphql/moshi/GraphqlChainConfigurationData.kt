/*
 * Holds a chain's configuration: the required amenity, accessibility and service lists and the
 * required version, plus nullable time zone and app version strings. As StoreSearchResults,
 * nearbyStores and favoriteStores return the amenities and accessibility lists themselves.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.store2.StoreSearchResults
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlChainConfigurationData(
  public val amenities: List<GraphqlChainAmenityData>,
  public val accessibility: List<GraphqlChainAccessibilityData>,
  public val defaultTimeZone: String?,
  public val shopperAppMinVersion: String?,
  public val shopperAppRecommendedVersion: String?,
  public val swiftlyServices: List<GraphqlSwiftlyServiceData>,
  public val version: String,
) : StoreSearchResults {
    override val nearbyStores: List<GraphqlChainAmenityData>
        get() = amenities

    override val favoriteStores: List<GraphqlChainAccessibilityData>
        get() = accessibility
}
