/*
 * Holds the fields of an error body, each required, with the JSON key operation_id read into
 * operationId.
 */
package com.caltano.framework.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val `data`: String,
    val desc: String,
    val errorCode: Int,
    @Json(name = "operation_id")
    val operationId: String,
    val requestId: String,
    val title: String
)
