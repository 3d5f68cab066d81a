/*
 * Moshi-decoded day of GraphQL store hours, read through the DayHours interface.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import app.store2.DayHours
import app.store2.TimeRange
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.DayOfWeek

@JsonClass(generateAdapter = true)
data class GraphqlStoreHoursEntryData(

  @Json(name = "day")
  override val dayOfWeek: DayOfWeek,

  @Json(name = "hours")
  val hoursInDay: List<GraphqlStoreHoursOfDayData>
) : DayHours {

  /**
   * Hands back the decoded list itself, in JSON order, since each entry already is a TimeRange.
   */
  override val timeRanges: List<TimeRange>
    get() = hoursInDay
}
