/*
 * Holds a default leaf placement's size, id and nullable adRef.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlDefaultLeafPlacement(
    val adRef: String?,
    val height: Int,
    val id: String,
    val width: Int,
)
