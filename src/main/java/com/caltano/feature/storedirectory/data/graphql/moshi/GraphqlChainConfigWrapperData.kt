/*
 * Pairs an optional branding block, defaulting to null, with a required configuration object.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlChainConfigWrapperData(
    val branding: GraphqlChainBrandingData? = null,
    val configuration: GraphqlChainConfigurationData
)
