package ui.widgets

import android.os.SystemClock
import android.view.View

/**
 * A debounced click listener that prevents the same click [onClickAction] being processed
 * twice in [debounceIntervalMs] period.
 */
internal class DebouncedClickListener(
    private val debounceIntervalMs: Long,
    private val onClickAction: (View) -> Unit
) : View.OnClickListener {

    /**
     * Starts at zero, so the first click passes once elapsed realtime exceeds the interval.
     */
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        // Uses elapsedRealtime, so wall-clock changes do not affect the debounce.
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceIntervalMs) return
        onClickAction(view)
        // The time is taken after the action runs, so the interval counts from when a click's
        // handling finished.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
