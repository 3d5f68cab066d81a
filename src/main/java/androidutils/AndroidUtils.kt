package androidutils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The color resource id as a color int, resolved against this context's theme.
 */
fun Context.colorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * The resource name of a navigation destination id, for logging. An id with no resource name is
 * given as its number.
 */
fun Activity.destinationName(id: Int): String =
    try {
        resources.getResourceName(id)
    } catch (e: Resources.NotFoundException) {
        id.toString()
    }

/**
 * Shows the soft keyboard for the focused view (or the window's root view).
 */
fun Activity.showKeyboard() {
    val view: View = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
