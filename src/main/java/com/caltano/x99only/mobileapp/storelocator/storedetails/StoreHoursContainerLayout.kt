/*
 * Shows one department's hours for today: a summary line saying whether it is open and when it
 * closes, tinted by that status, above a per-day hours list. updateHours pulls the department, its
 * status and the store's current day from StoreHours, and rebuilds the view on each call. The
 * LinearLayout extension below keeps one such container per department name and reuses it on later
 * calls.
 */
package com.caltano.x99only.mobileapp.storelocator.storedetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.x99only.mobileapp.R
import com.x99only.mobileapp.databinding.NncoStoreDetailStoreHoursContainerBinding
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import app.store2.DayHours
import app.store2.Store
import app.store2.StoreHours
import compat.getColorCompat

class StoreHoursContainerLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val binding: NncoStoreDetailStoreHoursContainerBinding =
        NncoStoreDetailStoreHoursContainerBinding.inflate(LayoutInflater.from(context), this, true)

    private val timeFormatter = DateTimeFormatter.ofPattern("hh:mma")

    fun updateHours(store: Store, deptName: String) {
        with(binding) {
            // Sets this layout's own tag before any early return, so the extension can find and
            // reuse this container by department name even when its data is missing.
            tag = deptName
            // If the department, its status, today's day or today's close time is unavailable, the
            // method returns and leaves the text and hours list as they were.
            val dept = StoreHours.findDepartment(store, deptName) ?: return
            val status = StoreHours.getDepartmentStatus(store, deptName) ?: return
            val today: DayOfWeek = StoreHours.currentDayOfWeek(store) ?: return

            val todaysHours: DayHours? = dept.hours.find { it.dayOfWeek == today }
            // The latest close time among today's ranges: for 09:00–13:00 and 14:00–21:00 it is
            // 21:00, which timeFormatter turns into "09:00PM" in an English locale.
            val closeTime: LocalTime =
                todaysHours?.timeRanges?.maxByOrNull { it.closeTime }?.closeTime ?: return

            // The primary department shows a generic store-hours label instead of its own name.
            val deptName =
                if (deptName == store.primaryDepartment.name) {
                    context.getString(R.string.nnco_store_detail_base_store_hours_label)
                } else {
                    deptName
                }

            val formattedTime = timeFormatter.format(closeTime)

            storeDetailHoursContainerSummaryText.text =
                if (StoreHours.isOpen(status)) {
                    context.getString(R.string.nnco_store_detail_hours_open_format, deptName, formattedTime)
                } else {
                    context.getString(R.string.nnco_store_detail_hours_closed_format, deptName, formattedTime)
                }

            storeDetailHoursContainerSummaryText.setTextColor(
                context.getColorCompat(
                    if (StoreHours.isOpen(status)) {
                        R.color.swiftly_storedirectory_store_open
                    } else {
                        R.color.swiftly_storedirectory_store_closed
                    },
                ),
            )

            // Cleared first so that day rows from an earlier call do not remain next to the new
            // ones.
            storeDetailStoreHours.removeAllViews()
            storeDetailStoreHours.populateHours(
                isOpen = StoreHours.isOpen(status),
                hoursByDay =
                    StoreHours.groupHoursByDay(dept),
                currentDay = today,
                rotate = true,
            )
        }
    }
}

/**
 * The store details' hours of all departments: each department's hours in its own StoreHoursContainerLayout, found
 * by the department name it is tagged with, or added below the others the first time.
 */
fun LinearLayout.updateHours(store: Store, deptName: String) =
    (findViewWithTag<StoreHoursContainerLayout>(deptName) ?: StoreHoursContainerLayout(context, null).also { addView(it) }).updateHours(store, deptName)
