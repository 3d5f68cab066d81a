package com.caltano.feature.storedirectory.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.store2.TimeRange
import com.x99only.mobileapp.R
import app.image.graphql.formatTimeRange
import compat.getColorCompat
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Collections
import kotlin.math.roundToInt
import storedirectory.HoursStyleable

/**
 * A custom layout that shows a list of days of the week and the hours a business is expected to be open each day
 */
class SwiftlyStoreDirectoryHoursLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var positiveColor: Int
    var spacing: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var fontSize: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var negativeColor: Int
    private var defaultColor: Int

    init {
        orientation = VERTICAL

        val styles = context.theme.obtainStyledAttributes(
            attrs,
            HoursStyleable.attributes,
            0,
            0,
        )

        // Indices refer to the attribute positions within HoursStyleable.attributes
        try {
            positiveColor = styles.getColor(
                3,
                context.getColorCompat(R.color.swiftly_storedirectory_store_open),
            )

            negativeColor = styles.getColor(
                2,
                context.getColorCompat(R.color.swiftly_storedirectory_store_closed),
            )

            defaultColor = styles.getColor(
                0,
                context.getColorCompat(R.color.swiftly_theme_text_primary),
            )

            spacing = styles.getDimension(
                4,
                context.resources.getDimension(R.dimen.swiftly_storedirectory_hours_layout_spacing),
            )

            // The value is divided by density to give a dp-like number, since it is later
            // passed to TextView.textSize, which treats it as sp.
            fontSize = styles.getDimension(
                1,
                context.resources.getDimension(R.dimen.swiftly_theme_max_normal_text_size),
            ) / context.resources.displayMetrics.density
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            styles.recycle()
        }
    }

    private fun addRow(title: String, content: String, color: Int) {
        val linearLayout = LinearLayout(context).apply {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
            // The first row gets no top margin, so rows are separated by one full spacing and the
            // list starts flush.
            if (this@SwiftlyStoreDirectoryHoursLayout.childCount > 0) {
                params.topMargin = (spacing / 2).roundToInt()
            }
            params.bottomMargin = (spacing / 2).roundToInt()

            orientation = HORIZONTAL
            layoutParams = params
        }

        TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                // Day label takes a quarter of the row width, hours the remaining three quarters.
                weight = 0.25f
                gravity = Gravity.START
            }
            text = title
            textSize = fontSize
            setTextColor(color)
        }.also {
            linearLayout.addView(it)
        }

        TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                weight = 0.75f
            }
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            text = content
            textSize = fontSize
            setTextColor(color)
        }.also {
            linearLayout.addView(it)
        }

        addView(linearLayout)
    }

    /**
     * Takes a colour resource id, not a colour; rows already built keep their colour until
     * populateHours runs again.
     */
    fun setPositiveColor(colorRes: Int) {
        positiveColor = context.getColorCompat(colorRes)
        invalidate()
    }

    fun setDefaultColor(colorRes: Int) {
        defaultColor = context.getColorCompat(colorRes)
        invalidate()
    }

    /**
     * Create the store hour rows in this layout for all days in the week. The rows of the current day are
     * styled differently based on the store status.
     * @param isOpen Whether the store is currently open
     * @param hoursByDay The structure containing the hours of the store for the each day of the week
     * @param currentDay The current day of the week
     * @param rotate Whether the rows should be rotated by one so the list starts at Sunday instead of Monday.
     * @param dayLabelStyle The style used for the day labels
     */
    fun populateHours(
        isOpen: Boolean,
        hoursByDay: Map<DayOfWeek, List<TimeRange>>,
        currentDay: DayOfWeek,
        rotate: Boolean = false,
        dayLabelStyle: TextStyle = TextStyle.SHORT,
    ) {
        // Clears old rows so repeated calls do not stack duplicates.
        removeAllViews()

        DayOfWeek.values().toMutableList().also {
            if (rotate) {
                // Rotating by one moves SUNDAY from last to first: MONDAY..SUNDAY becomes SUNDAY,
                // MONDAY..SATURDAY.
                Collections.rotate(it, 1)
            }
        }.forEach { day ->
            val title = day.getDisplayName(
                dayLabelStyle,
                context.resources.configuration.locale,
            )
            // A day missing from the map is shown as closed; an empty list adds no row at all for
            // that day.
            val hours = hoursByDay[day]

            // Only today's rows take the open or closed colour; every other day uses the default
            // colour.
            val color = if (currentDay == day) {
                if (isOpen) {
                    positiveColor
                } else {
                    negativeColor
                }
            } else {
                defaultColor
            }

            if (hours == null) {
                val message = resources.getString(
                    R.string.swiftly_storedirectory_store_details_hours_closed,
                )
                addRow(title, message, color)
            } else {
                // A day with several ranges gets one row per range; only the first shows the day
                // name, so the others line up beneath it.
                hours.forEachIndexed { index, timePair ->
                    val dayName = if (index == 0) title else ""

                    addRow(
                        title = dayName,
                        content = context.formatTimeRange(timePair.openTime, timePair.closeTime),
                        color = color,
                    )
                }
            }
        }
    }
}
