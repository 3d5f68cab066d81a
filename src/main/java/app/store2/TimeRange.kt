package app.store2

import java.time.LocalTime

internal interface TimeRange {
    val openTime: LocalTime
    val closeTime: LocalTime
}
