package app.store2

import logging.Logger2 as Logger
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Works out whether the named department is open right now, using the store's local time.
 * A time range closing at midnight counts as open until the end of the day.
 *
 * @return `null` if the department or the store's local time can't be found.
 */
internal fun Store.getDepartmentStatus(deptName: String): StoreStatus? {
    // The clock is read once so the returned status carries the same instant that the open check
    // used.
    val time = OffsetDateTime.now()

    val dept = findDepartment(deptName)
    if (dept != null) {
        val localTime = getLocalDateTime(time)
        if (localTime != null) {
            val dayHours = dept.hours.firstOrNull { it.dayOfWeek == localTime.dayOfWeek }
            if (dayHours != null) {
                // A range closing at midnight is treated as open until the end of the day, because
                // a close time of 00:00 would otherwise never be later than the current time.
                if (dayHours.timeRanges.firstOrNull { localTime.toLocalTime() >= it.openTime && (localTime.toLocalTime() < it.closeTime || it.closeTime == LocalTime.MIDNIGHT) } != null) {
                    return OpenStatus(time)
                } else {
                    return ClosedTempStatus(time)
                }
            } else {
                // A department with no hours entry for today counts as closed temporarily, not
                // unknown.
                return ClosedTempStatus(time)
            }
        }
    }
    // Returns null when the department name matches nothing or the store's time zone id can't be
    // parsed.
    return null
}

/**
 * Retrieves the current day of the week.
 *
 * This function fetches the current day of the week based on the local date-time
 * of the store by the store's timezone.
 *
 * @return The current [DayOfWeek] based on the local date-time of the store,
 * or `null` if the day of the week could not be determined.
 */
internal fun Store.currentDayOfWeek(): DayOfWeek? {

    val time = OffsetDateTime.now()
    return getLocalDateTime(time)?.dayOfWeek
}

/**
 * Returns a map grouping the department's operating hours by day of the week.
 * Only days with at least one [TimeRange] are included, and each day's [TimeRange]s are sorted by opening time.
 *
 * @return A map where keys are [DayOfWeek] and values are list of sorted [TimeRange]s.
 */
internal fun Department.groupHoursByDay(): Map<DayOfWeek, List<TimeRange>> {
    return hours
        .filter { it.timeRanges.isNotEmpty() }
        .map {
            // If two entries share a day of the week, toMap keeps only the last one.
            it.dayOfWeek to it.timeRanges.sortedWith { a, b -> a.openTime.compareTo(b.openTime) }
        }.toMap()
}

// The primary department is matched first, then the other departments by name.
internal fun Store.findDepartment(name: String): Department? =
    when (name) {
        // A name equal to the primary department's name always returns the primary department,
        // even if another department has the same name.
        this.primaryDepartment.name -> this.primaryDepartment
        else -> this.departments.firstOrNull { it.name == name }
    }

// Converts the given time to the store's local time; null if the store's time zone is invalid.
internal fun Store.getLocalDateTime(offsetTime: OffsetDateTime): LocalDateTime? = try {
    // The instant is kept and only the zone is changed, so 12:00Z with zone "America/New_York" in
    // winter gives 07:00.
    LocalDateTime
        .ofInstant(
            offsetTime.toInstant(),
            ZoneId.of(this.timeZone),
        )
} catch (e: Exception) {
    Logger.d(
        message = "Could not find local date time of store",
        detail =
            mapOf(
                "context" to "attempting to find local date time of store",
                "timeZone" to this.timeZone,
                "storeId" to this.storeId,
            ),
    )
    // Any failure from ZoneId.of, such as an empty or unknown zone id, ends up here and yields
    // null.
    null
}

/**
 * Only the exact string "OPEN" counts as open, so "CLOSED_TEMP" and every other value count as not
 * open.
 */
internal val StoreStatus.isOpen get() = this.status == "OPEN"
