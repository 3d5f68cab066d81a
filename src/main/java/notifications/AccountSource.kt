package notifications

import io.reactivex.Single

/**
 * Tells whether the user lets the app show push notifications.
 */
interface AccountSource {
    fun isPushEnabled(): Single<Boolean>
}
