/*
 * Flat snapshot of one store for a search marker. Next to display fields it keeps weekly hours and
 * current and future statuses. Its methods use these to work out whether the store opens later,
 * whether it is permanently closed, and today's first time range.
 */
package app.store2

import java.time.DayOfWeek
import java.time.LocalTime
import java.util.Calendar

data class StoreSearchMarker(
    val isOpen: Boolean,
    val storeName: String,
    val streetAddressLine1: String,
    val distanceAway: Double?,
    val distanceUnit: String,
    val storeId: String,
    val latLong: LatLong,
    val isUserStore: Boolean,
    val isUserSelected: Boolean,
    val zipCode: String,
    val isHybrid: Boolean,
    val storeNumber: Int,
    val currentDayOfWeek: DayOfWeek?,
    val contactNumbers: List<ContactNumber>,
    val phoneNumbers: List<PhoneNumber>,
    val hours: List<DayHours>,
    val currentStatus: StoreStatus,
    val futureStatus: StoreStatus?,
) {
    /**
     * True only when the current status is not open and a future status exists and is open; a null
     * futureStatus gives false.
     */
    fun isOpenLater(): Boolean {
        return (currentStatus.isOpen.not() && futureStatus?.isOpen ?: false)
    }

    fun isPermanentlyClosed(): Boolean {
        return futureStatus?.status == "CLOSED_PERMANENTLY"
    }

    internal fun getOpenHoursToday(): Pair<LocalTime, LocalTime>? {
        // Calendar counts Sunday as 1, DayOfWeek counts Monday as 1
        val todayDayOfWeekNumber = currentDayOfWeek?.getValue() ?: ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)
        // Takes the first range in list order, unsorted; null if today has no entry or no ranges.
        return this.hours.firstOrNull { it.dayOfWeek.value == todayDayOfWeekNumber }?.let { todaysHours ->
            todaysHours.timeRanges.mapNotNull { timeRange ->
                timeRange.openTime to timeRange.closeTime
            }.firstOrNull()
        }
    }
}
