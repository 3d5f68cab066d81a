package platform

import android.content.Context
import android.content.SharedPreferences
import app.account.AccountStore

/**
 * The notification preferences file of the account, opened under the name it is given.
 */
class NotificationPrefs(context: Context, name: String) : AccountStore {
    val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
