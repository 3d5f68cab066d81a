/*
 * Pairs a status string, exposed through StoreStatus, with an asOfDate timestamp for JSON mapping.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.store2.StoreStatus
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
public data class GraphqlStoreStatusData(public val asOfDate: OffsetDateTime, override val status:
    String) : StoreStatus
