package subscribers

import app.rx.defaultObserver
import io.reactivex.CompletableObserver

/**
 * Subscribes the session-driven cache upkeep; an error is only logged.
 */
fun userProviderLoader(): CompletableObserver = defaultObserver()
