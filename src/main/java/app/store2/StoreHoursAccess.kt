package app.store2

import java.time.DayOfWeek

/**
 * The store-hours rules of StoreHours.kt under one name, for the callers that reach them as
 * StoreHours.x(receiver).
 */
object StoreHours {
    @JvmStatic
    fun isOpen(status: StoreStatus): Boolean = status.isOpen

    @JvmStatic
    fun groupHoursByDay(department: Department): Map<DayOfWeek, List<TimeRange>> = department.groupHoursByDay()

    @JvmStatic
    fun currentDayOfWeek(store: Store): DayOfWeek? = store.currentDayOfWeek()

    @JvmStatic
    fun findDepartment(store: Store, name: String): Department? = store.findDepartment(name)

    @JvmStatic
    fun getDepartmentStatus(store: Store, deptName: String): StoreStatus? = store.getDepartmentStatus(deptName)
}
