package app.api

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single
import legacytoken.DeviceSource

/**
 * The sign-in the app's earlier login left on the device: its id and secret, read once for the
 * automatic login and dropped when it has been moved over.
 */
class ApiClient(context: Context) : DeviceSource {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // With nothing stored it gives no pair and no error: there is no automatic login.
    override fun fetchLegacyTokenPair(): Single<Pair<String, String>> = Single.defer {
        val id = prefs.getString(KEY_ID, null)
        val secret = prefs.getString(KEY_SECRET, null)
        if (id == null || secret == null) Single.never() else Single.just(Pair(id, secret))
    }

    override fun migrateLegacyToken(): Completable = Completable.fromAction {
        prefs.edit().clear().apply()
    }

    private companion object {
        const val PREFS_NAME = "legacy_sign_in"
        const val KEY_ID = "id"
        const val KEY_SECRET = "secret"
    }
}
