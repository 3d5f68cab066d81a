/*
 * Packs many small callbacks into one class: each constructor stores a kind code and two values,
 * and each interface method casts those values back to the types it expects. apply checks whether
 * an event context has stored rows, h and i finish preference or store writes and reads through a
 * callback, f turns a contact-update response into a result, a pads a view by its insets, and run
 * starts one of several actions. The kind must match the method that is called, or the casts throw
 * ClassCastException.
 */
package app.callbacks

import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.view.View
import app.errors.PreferenceReadException
import app.session3.EventSource
import app.identity.LegacyTokenExchanger
import app.preferences.StoreCache
import app.preferences.StringPreference
import app.productlist.ProductListFragment
import app.productlist.ProductListItem
import app.storage.PreferenceFetcher
import app.stores.Store
import app.store2.StoreSearchMarker
import app.storesearch.StoreSearchUpdate
import app.storesearch.StoreSearchViewModel
import session.SessionState as SyncEvent
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import com.caltano.feature.identity.LoginRequest
import com.caltano.feature.identity.azureb2c.app.android.rx.AZUREB2C_SYNC_TYPE_KEY
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityInteractorImpl
import com.caltano.feature.identity.azureb2c.app.android.rx.TYPE_UPDATE_PROFILE

/**
 * kind selects the branch, and firstArg and secondArg hold the constructor values in the order
 * each branch casts them, which is not always the order of the parameters.
 */
internal class ProductListCallbacks private constructor(private val kind: Int, private val firstArg: Any?, private val secondArg: Any?) :
    o.a_2, o6.j_2.b_2, yk.a_2, s7.b_2.b_3, uk.z_2, uk.e_2, f3.m_2, ki.e_2 {
    constructor(eventStore: o6.j_2, context: j6.i_2) : this(1, eventStore, context)
    constructor(value: String?, preference: StringPreference) : this(8, value, preference)
    constructor(cache: StoreCache, store: Store) : this(9, cache, store)
    /**
     * The token is stored first and the exchanger second, to match the casts in run's else branch;
     * kinds 2, 6 and 7 swap their arguments in the same way.
     */
    constructor(exchanger: LegacyTokenExchanger, token: String) : this(10, token, exchanger)
    constructor(owner: g4.m_2, padding: th.f_2) : this(11, owner, padding)
    constructor(interactor: AzureB2CIdentityInteractorImpl, value: String) : this(2, value, interactor)
    constructor(preferences: SharedPreferences, key: String) : this(6, key, preferences)
    constructor(viewModel: StoreSearchViewModel, marker: StoreSearchMarker) : this(3, viewModel, marker)
    constructor(source: EventSource, target: s7.b_2) : this(4, source, target)
    constructor(identifier: String, update: ii.b_2) : this(12, identifier, update)
    constructor(fragment: ProductListFragment, item: ProductListItem) : this(5, fragment, item)
    constructor(fetcher: PreferenceFetcher, key: String) : this(7, key, fetcher)


    /**
     * In the else branch, a null from eventStore.f gives FALSE without a query. Otherwise that
     * value is bound as context_id in a LIMIT 1 query on eventStore.e(), so one matching event row
     * is enough, and the result of o6.j_2.t on the cursor is cast to Boolean.
     */
    override fun apply(o1: Any?): Any? = when (kind) {
        0 -> { val sql = firstArg as String; val bindArgs = secondArg as Array<Any?>; val database = o1 as k4.b_2; database.Y(sql, bindArgs); null }
        else -> { val eventStore = firstArg as o6.j_2; val context = secondArg as j6.i_2; val sqLiteDatabase = o1 as SQLiteDatabase; val encoding = o6.j_2.p; val contextId = eventStore.f(sqLiteDatabase, context); if (contextId == null) { java.lang.Boolean.FALSE } else { val database = eventStore.e(); val selectionArgs = arrayOf(contextId.toString()); val hasEvents = o6.j_2.t(SQLiteInstrumentation.rawQuery(database, "SELECT 1 FROM events WHERE context_id = ? LIMIT 1", selectionArgs), g4.c_2.k) as Boolean; hasEvents } }
    }

    /**
     * Kind 8 is handled below; any other kind falls to the else branch, which assigns the store to
     * the cache and then calls a, with no failure path.
     */
    override fun h(c: uk.c_2) {
        when (kind) {
            // A null value removes the key rather than storing null. Editor.apply() returns before
            // the disk write, so a is called once the edit is queued, and any Throwable goes to b
            // instead.
            8 -> { val value = firstArg as String?; val preference = secondArg as StringPreference; try { if (value == null) { preference.sharedPreferences.edit().remove(preference.key).apply() } else { preference.sharedPreferences.edit().putString(preference.key, value).apply() }; (c as dl.b_2.a_2).a() } catch (th: Throwable) { (c as dl.b_2.a_2).b(th) } }
            else -> { val store = secondArg as Store; val cache = firstArg as StoreCache; (cache).store = store; (c as dl.b_2.a_2).a() }
        }
    }

    /**
     * Every response is logged, but only status 200 builds a result from the stored identifier and
     * update; any other status, such as 201 or 204, returns null.
     */
    override fun f(status: Int, map: Map<*, *>?, body: String?): Any? {
        val identifier = firstArg as String
        val update = secondArg as ii.b_2
        com.urbanairship.a_2.h("Update contact response status: %s body: %s", status, body)
        return if (status == 200) { ii.a_2(identifier, update) } else null
    }

    /**
     * Kinds other than 6 pass the key and the callback straight to PreferenceFetcher.emitValue.
     */
    override fun i(x: uk.x_2) {
        when (kind) {
            // A missing key and a value of another type both fail with PreferenceReadException, so
            // the getInt default of 0 is never emitted for a key that is absent.
            6 -> { val preferences = secondArg as SharedPreferences; val key = firstArg as String; if (!preferences.contains(key)) { val error = PreferenceReadException("key '" + key + "' not found", null); (x as il.a_2.a_3).b(error) } else { try { val value = preferences.getInt(key, 0); (x as il.a_2.a_3).a(value) } catch (ex: ClassCastException) { val error = PreferenceReadException("key '" + key + "' expected to be of type Int", ex); (x as il.a_2.a_3).b(error) } } }
            else -> { val key = firstArg as String; val fetcher = secondArg as PreferenceFetcher; PreferenceFetcher.emitValue(fetcher, key, x) }
        }
    }

    override fun a(view: View, insets: f3.e0_2): f3.e0_2 {
        val owner = firstArg as g4.m_2
        val padding = secondArg as th.f_2
        val systemInsets = insets.b(7)
        com.urbanairship.android.layout.view.g_2.w
        // Each side is the stored base padding plus that side's inset, so a base of 16 and an
        // inset of 24 give 40. The base comes from padding and not from the view, so repeated
        // inset passes do not stack.
        view.setPadding(padding.a + systemInsets.a, padding.b + systemInsets.b, padding.c + systemInsets.c, padding.d + systemInsets.d)
        return f3.e0_2.b
    }

    /**
     * Kind 10, and any other unmatched kind, reaches the else branch, which signs in with the
     * token as an authorization code and tags the attempt with a context note and a profile-update
     * sync type.
     */
    override fun run() {
        when (kind) {
            2 -> { val interactor = secondArg as AzureB2CIdentityInteractorImpl; val value = firstArg as String; AzureB2CIdentityInteractorImpl.runUpdateUserProfile(interactor, value) }
            // Wraps the marker in a MarkerSelected state and pushes it to eventSubject's
            // subscribers.
            3 -> { val viewModel = firstArg as StoreSearchViewModel; val marker = secondArg as StoreSearchMarker; val update = StoreSearchUpdate.State(selection = StoreSearchUpdate.MarkerSelected(marker)); (viewModel).eventSubject.onNext(update) }
            5 -> { val item = secondArg as ProductListItem; val fragment = firstArg as ProductListFragment; (fragment).clearMergedIfSame(item) }
            else -> { val exchanger = secondArg as LegacyTokenExchanger; val token = firstArg as String; val interactor = exchanger.interactor; val request = LoginRequest.createForAuthorizationCode(token); val pairs = arrayOf<Pair<String, Any>>(Pair("context", "legacy token exchange attempt"), Pair(SyncEvent.AZUREB2C_SYNC_TYPE_KEY, SyncEvent.TYPE_UPDATE_PROFILE)); interactor.signIn(request, mapOf(*pairs)) }
        }
    }
}
