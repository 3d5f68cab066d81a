package schedulers

import app.rx.defaultObserver
import io.reactivex.CompletableObserver

/**
 * Observers for work left to run in the background.
 */
object SchedulerProvider {
    /**
     * Subscribes fire-and-forget work; an error is only logged.
     */
    @JvmStatic
    fun bg(): CompletableObserver = defaultObserver()
}
