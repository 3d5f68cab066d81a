package app.store2

internal data class ShowDetailedHoursUpdate(
    val deptId: String,
    val show: Boolean,
)
