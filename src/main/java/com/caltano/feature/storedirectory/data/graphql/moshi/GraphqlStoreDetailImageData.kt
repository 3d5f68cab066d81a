/*
 * Holds one store image: a numeric id, its purpose, the owning storeId and a url.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailImageData(
    val imageId: Int,
    val purpose: String,
    val storeId: String,
    val url: String
)
