package app.store

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Single
import notifications.AccountSource

/**
 * Reads from the system whether the user lets the app post notifications.
 */
class ContextStore(context: Context) : AccountSource {

    private val appContext: Context = context.applicationContext

    override fun isPushEnabled(): Single<Boolean> =
        Single.fromCallable { NotificationManagerCompat.from(appContext).areNotificationsEnabled() }
}
