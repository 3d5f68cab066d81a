package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import app.graphql.GraphqlError
import app.graphql.HasErrors

/**
 * Top-level GraphQL response envelope for a product-by-barcode lookup.
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductByBarcodeQueryResponse(
    val data: GraphqlProductByBarcodeResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : HasErrors<GraphqlProductByBarcodeResponse>
