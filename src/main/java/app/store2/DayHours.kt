package app.store2

import java.time.DayOfWeek

internal interface DayHours {
    val timeRanges: List<TimeRange>
    val dayOfWeek: DayOfWeek
}
