package prefs

import android.content.SharedPreferences
import app.errors.CommitFailedException
import io.reactivex.CompletableOnSubscribe
import io.reactivex.SingleOnSubscribe
import session.NotFoundException

/** Writes [value] under [key]; a failed commit ends in a [CommitFailedException]. */
fun PreferenceTask(prefs: SharedPreferences, key: String, value: String) = CompletableOnSubscribe { emitter ->
    if (prefs.edit().putString(key, value).commit()) {
        emitter.onComplete()
    } else {
        emitter.tryOnError(CommitFailedException(key, value))
    }
}

/** Reads the string under [key] through [parse]; a missing key ends in a [NotFoundException]. */
fun <T : Any> PreferenceTask(prefs: SharedPreferences, key: String, parse: (String) -> T) = SingleOnSubscribe<T> { emitter ->
    val stored = prefs.getString(key, null)
    if (stored == null) {
        emitter.tryOnError(NotFoundException("no $key stored"))
    } else {
        emitter.onSuccess(parse(stored))
    }
}
