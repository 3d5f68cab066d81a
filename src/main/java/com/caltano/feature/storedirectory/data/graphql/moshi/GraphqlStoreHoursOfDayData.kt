/*
 * One open–close span decoded by Moshi, read through the TimeRange interface.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.store2.TimeRange
import com.squareup.moshi.JsonClass
import java.time.LocalTime

@JsonClass(generateAdapter = true)
data class GraphqlStoreHoursOfDayData(

  val close: LocalTime,

  val open: LocalTime
) : TimeRange {

  /**
   * Both getters forward the decoded JSON fields unchanged.
   */
  override val openTime: LocalTime
    get() = open

  override val closeTime: LocalTime
    get() = close
}
