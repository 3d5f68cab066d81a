package rg

import android.content.Context
import com.caltano.x99only.mobileapp.data.net.NotificationStatus
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The user's notification preferences in shared preferences, one set per user id. A user with
 * none recorded yet has every notification on.
 */
class NotificationPreferencesStore(context: Context) : SettingsRepository, PreferencesStore {

    private val prefs = context.getSharedPreferences("notification_preferences", Context.MODE_PRIVATE)

    override fun fetchPreferences(userId: String): Single<NotificationStatus> = Single.fromCallable {
        NotificationStatus(
            prefs.getBoolean("$userId.newCoupon", true),
            prefs.getBoolean("$userId.new99Deal", true),
            prefs.getBoolean("$userId.upcomingDeal", true)
        )
    }

    override fun setSyncAirship(userId: String, preferences: NotificationStatus): Completable = Completable.fromAction {
        prefs.edit()
            .putBoolean("$userId.newCoupon", preferences.newCoupon)
            .putBoolean("$userId.new99Deal", preferences.newDeals)
            .putBoolean("$userId.upcomingDeal", preferences.upcomingDeals)
            .apply()
    }
}
