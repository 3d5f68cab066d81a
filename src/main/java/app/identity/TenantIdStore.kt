/*
 * Contract for saving and loading the tenant user id as Completables.
 */
package app.identity

import io.reactivex.Completable

interface TenantIdStore {

    fun saveTenantUserId(tenantUserId: String?): Completable
    fun loadTenantUserId(): Completable

    companion object {
        const val VERSION = 0
    }
}
