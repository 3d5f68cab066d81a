/*
 * Holds one image asset parsed from GraphQL JSON, with a nested Action holding two strings; every
 * property is required and non-null.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass
import com.caltano.framework.types.graphql.GraphqlDensity

@JsonClass(generateAdapter = true)
data class GraphqlImageAsset(
    val id: String,
    val densities: List<GraphqlDensity>,
    val altText: String,
    val revision: Int,
    val action: Action,
) {

    companion object {
        @JsonClass(generateAdapter = true)
        data class Action(
            val action: String,
            val target: String,
        )
    }
}
