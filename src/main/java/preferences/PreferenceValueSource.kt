package preferences

import android.content.SharedPreferences
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Emits the string stored under key when subscribed; a missing key reads as the empty string.
 */
class PreferenceValueSource(
    private val prefs: SharedPreferences,
    private val key: String
) : SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        emitter.onSuccess(prefs.getString(key, "") ?: "")
    }
}
