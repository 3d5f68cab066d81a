package viewextensions

import android.view.View
import ui.widgets.setDebouncedClickListener

/**
 * Sets listener as the click listener, dropping taps that come within intervalMs of the last
 * handled one.
 */
fun View.setThrottledClickListener(intervalMs: Long = 250L, listener: View.OnClickListener) =
    setDebouncedClickListener(intervalMs) { view -> listener.onClick(view) }
