/*
 * Open and close times; getDepartmentStatus treats a midnight close as end of day.
 */
package app.store2

import java.time.LocalTime

interface TimeRange {
    val openTime: LocalTime
    val closeTime: LocalTime
}
