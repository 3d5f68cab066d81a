/*
 * Context helpers for resources, screen metrics, permissions, a rate-limit dialog and date or time
 * range text, plus DateRangeFormatter, which gives Java callers static versions of a few of them.
 * Each helper does its own lookup on the Context it extends and shares no state with the others.
 * getScreenWidth goes through getSystemServiceTyped, and DateRangeFormatter hands its calls to the
 * extensions, except getColor, which calls ContextCompat itself.
 */
package app.image.graphql

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.x99only.mobileapp.R
import java.text.DateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import logging.Logger2 as Logger

/**
 * Entries that are not resource references read as 0 and are dropped, so the list can be shorter
 * than the array; for example, [drawable, plain string, drawable] gives two ids.
 */
fun Context.getResourceIdList(@ArrayRes arrayId: Int): List<Int> {
    val typedArray = resources.obtainTypedArray(arrayId)
    val list = (0 until typedArray.length()).map { index ->
        typedArray.getResourceId(index, 0)
    }
    // map has already built the whole list here, so the typed array is recycled only after every
    // entry has been read.
    typedArray.recycle()
    return list.filter { it != 0 }
}
@Suppress("UNCHECKED_CAST")
fun <T> Context.getSystemServiceTyped(name: String): T {
    // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller uses
    // the result, not here.
    return getSystemService(name) as T
}
fun Context.showTooManyRequestsDialog(screenName: String, onAccept: (DialogInterface) -> Unit): AlertDialog {
  val builder = MaterialAlertDialogBuilder(this, R.style.Swiftly_NNCODialog_Light)
  builder.setTitle(R.string.nnco_too_many_requests_title)
  builder.setMessage(R.string.nnco_too_many_requests_body)
  // Back and outside taps do not close the dialog, so the OK button, which calls onAccept, is the
  // way out.
  builder.setCancelable(false)
  builder.setPositiveButton(R.string.swiftly_framework_button_ok) { dialogInterface, _ -> onAccept(dialogInterface) }
  val dialog = builder.create()
  // The dialog is shown before it is returned, so callers get a live dialog they can dismiss.
  dialog.show()
  Logger.d(
    message = "showing too many requests dialog",
    detail = mapOf("ScreenName" to screenName)
  )
  return dialog
}

fun Context.getDeviceType(): String {
  return if (resources.getBoolean(R.bool.isTablet)) "TABLET" else "PHONE"
}

fun Context.getDensityBucket(): String {
  val density = resources.displayMetrics.density
  // Each bound includes its own value and the first match wins: 1.0 gives MDPI, 2.625 gives
  // XXHDPI, and anything under 1.0 (such as 0.75) also counts as MDPI.
  return when {
    density <= 1.0f -> "MDPI"
    density <= 1.5f -> "HDPI"
    density <= 2.0f -> "XHDPI"
    density <= 3.0f -> "XXHDPI"
    else -> "XXXHDPI"
  }
}
fun Context.getActionBarHeight(): Int {
  val value = TypedValue()
  // resolveAttribute returns false when the theme has no action bar size, and then the height is
  // 0.
  val attribute = theme.resolveAttribute(R.attr.actionBarSize, value, true)
  when (attribute) {
    true -> {
      return TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
    }
    false -> {
      return 0
    }
  }
}
fun Context.getColor(@ColorRes colorId: Int): Int {
  return ContextCompat.getColor(this, colorId)
}

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    return when {
        // The identity check makes two nulls equal, and nulls sort before any value. Values of
        // unrelated types still reach compareTo and may throw.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> @Suppress("UNCHECKED_CAST") (a as Comparable<Any>).compareTo(b)
    }
}
internal fun Context.dpToPx(dp: Int): Int {
  // Adding 0.5 before truncating rounds non-negative sizes to the nearest pixel; for example, 1 dp
  // at density 2.625 gives 3.125, which becomes 3.
  return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), this.resources?.displayMetrics) + 0.5f).toInt()
}
fun Context.dpToPxFloat(dp: Int): Float =
  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
fun Context.getDrawable(@DrawableRes drawableId: Int): Drawable? = AppCompatResources.getDrawable(this, drawableId)
fun Context.formatDateRange(startDate: Date, endDate: Date, dateFormat: DateFormat) : String {
  val startDateStr = dateFormat.format(startDate)
  val endDateStr = dateFormat.format(endDate)
  return getString(R.string.two_value_range_format, startDateStr, endDateStr)
}
fun Context.formatTimeRange(startTime: LocalTime, endTime: LocalTime) : String {
  // This is a 12-hour, zero-padded pattern, so 21:05 becomes "09:05 PM"; the AM/PM text follows
  // the default locale.
  val formatter = DateTimeFormatter.ofPattern("hh:mm a")
  val startTimeStr = startTime.format(formatter)
  val endTimeStr = endTime.format(formatter)
  return getString(R.string.two_value_range_format, startTimeStr, endTimeStr)
}
/**
 * Gets screen width in pixels
 * */
fun Context.getScreenWidth(): Int = DisplayMetrics().run {
  // getMetrics fills in this DisplayMetrics, and its width is the block's result.
  getSystemServiceTyped<WindowManager>(Context.WINDOW_SERVICE).defaultDisplay.getMetrics(this)
  this.widthPixels
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}
fun Context.getResourceName(resourceId: Int): String {
  return try {
    // An unknown id gives a "not found" text that still shows the id, instead of an exception.
    resources.getResourceEntryName(resourceId)
  } catch (exception : Resources.NotFoundException) {
    "not found: $resourceId"
  }
}

/**
 * The helpers above as one class, for callers that reach them as DateRangeFormatter.x(context, ...)
 * (Java callers through the static methods).
 */
object DateRangeFormatter {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)

    @JvmStatic
    fun getColor(context: Context, @ColorRes colorId: Int): Int = ContextCompat.getColor(context, colorId)

    @JvmStatic
    fun getDensityBucket(context: Context): String = context.getDensityBucket()

    @JvmStatic
    fun getDeviceType(context: Context): String = context.getDeviceType()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.getScreenWidth()

    @JvmStatic
    fun <T : Comparable<*>> compare(a: T?, b: T?): Int = compareNullable(a, b)

    @JvmStatic
    fun formatDateRange(context: Context, rangeStartLocal: Date, rangeEndLocal: Date, dateFormat: DateFormat): String =
        context.formatDateRange(rangeStartLocal, rangeEndLocal, dateFormat)
}
