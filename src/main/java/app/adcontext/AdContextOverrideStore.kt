/*
 * Keeps one ad context override string in a private SharedPreferences file named by the namespace,
 * and turns each change to it into a context token. The constructor registers the store as a
 * change listener. setContextOverride writes with apply, and the callback then wraps the stored
 * value in an AdContextOverrideToken and pushes it to the subject that observeContext returns.
 * getContextOverride reads the value as a Single on the IO scheduler.
 */
package app.adcontext

import ads.context.AdContextOverrideToken
import ads.context.ContextToken
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import preferences.PreferenceValueSource
import source.ProductSearchSource

/**
 * SharedPreferences implementation for the ad context override.
 */
class AdContextOverrideStore(context: Context, private val namespace: String): ProductSearchSource, OnSharedPreferenceChangeListener {
    private val appContext = context.applicationContext

    /**
     * Looked up on every access instead of being held in a field.
     */
    private val prefs: SharedPreferences
        get() = appContext.getSharedPreferences(namespace, MODE_PRIVATE)

    /**
     * A PublishSubject replays nothing, so observers only get changes made after they subscribe.
     */
    private val contextSubject = PublishSubject.create<ContextToken>()

    init {
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun observeContext(): Observable<ContextToken> {
        return contextSubject
    }

    override fun getContextOverride(): Single<String> = SingleCreate<String>(PreferenceValueSource(prefs, CONTEXT_OVERRIDE_KEY))
        .subscribeOn(Schedulers.io())

    override fun setContextOverride(contextOverride: String) {
        prefs.edit().putString(CONTEXT_OVERRIDE_KEY, contextOverride).apply()
    }

    companion object {
        const val CONTEXT_OVERRIDE_KEY = "ad_context_override"
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Changes to other keys in the same preferences file are ignored.
        if (key == CONTEXT_OVERRIDE_KEY) {
            val token: ContextToken = sharedPreferences.getString(CONTEXT_OVERRIDE_KEY, "")
                ?.let { AdContextOverrideToken(it) } ?: return

            contextSubject.onNext(token)
        }
    }
}
