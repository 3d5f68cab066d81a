/*
 * Carries a department id and whether its detailed hours are shown.
 */
package app.store2

data class ShowDetailedHoursUpdate(
    val deptId: String,
    val show: Boolean,
)
