/*
 * Pairs one weekday with its list of opening time ranges.
 */
package app.store2

import java.time.DayOfWeek

interface DayHours {
    val timeRanges: List<TimeRange>
    val dayOfWeek: DayOfWeek
}
