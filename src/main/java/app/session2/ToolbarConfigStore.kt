/*
 * Key-value store of per-user UserFocus config, seeded at construction from a map keyed by user
 * id; lookups fall back to the given default on any error.
 */
package app.session2

import analytics.hooks.KeyValueStore
import swiftly.data.UserFocus
import io.reactivex.Single
import app.rx.logErrors
import app.rx.subscriptionCallback

class ToolbarConfigStore(map: Map<Int, UserFocus>) : KeyValueStore<UserFocus>(), ConfigStore {

    init {
        // Keys become decimal strings so getConfig's userId.toString() finds them; a failed store
        // is logged and then ignored.
        val mapStringsToUsers = map.mapKeys { (id, _) -> id.toString() }
        logErrors(storeAll(mapStringsToUsers), "Trying to store toolbar config")
            .onErrorComplete().subscribe(subscriptionCallback())
    }

    override fun getConfig(userId: Int, defaultValue: UserFocus): Single<UserFocus> = getData(userId.toString()).onErrorReturnItem(defaultValue)
}
