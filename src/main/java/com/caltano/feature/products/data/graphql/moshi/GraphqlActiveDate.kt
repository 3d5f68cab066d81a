/*
 * Holds a required date and optional time, exposed as code and label respectively.
 */
package com.caltano.feature.products.data.graphql.moshi

import app.product.Labeled
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlActiveDate(
    val date: String,
    val time: String?
) : Labeled {
    override val label get() = time
    override val code get() = date
}
