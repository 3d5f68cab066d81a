/*
 * Persists the tenant user id in shared preferences and mirrors each change to it into
 * AnalyticsEvent under "TenantUserId".
 */
package app.identity

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import analytics.AnalyticsEvent
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableFromAction

class TenantIdPrefs(
    context: Context,
    name: String = context.packageName + ".user_profile_prefs"
) : TenantIdStore, SharedPreferences.OnSharedPreferenceChangeListener {

    var prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    val tenantIdKey = "tenantUserId"

    init {
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun saveTenantUserId(tenantUserId: String?): Completable {
        return CompletableFromAction {
            prefs.edit {
                // Saving null removes the key, as putString with null does in
                // SharedPreferences.Editor; the listener then reads null and calls removeKey.
                putString(tenantIdKey, tenantUserId)
            }
        }
    }

    override fun loadTenantUserId(): Completable {
        return CompletableFromAction {
            prefs.getString(tenantIdKey, null)
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // Keys without the tenant prefix, such as the store sets ProfileRepository writes to the
        // same default file, are ignored.
        if (prefs != null && key != null && key.startsWith(tenantIdKey)) {
            with(prefs.getString(key, null)) {
                if (this == null) AnalyticsEvent.removeKey("TenantUserId")
                else AnalyticsEvent.setKey("TenantUserId", this)
            }
        }
    }
}
