/*
 * Copies stored session state into the data source on its background context, then makes the given
 * env current and notifies the data source. Session keys are scoped to the env id through envKey,
 * while the store keys are shared by every env.
 */
package app.session

import kotlinx.coroutines.withContext
import swiftly.data.EnvData

/** Restores the stored session state of [sessionInfo] into [dataSource] on its background context. */
internal class SessionInfoLoader(
    private val dataSource: SessionInfoDataSourceImpl,
    private val sessionInfo: EnvData,
) {

    suspend operator fun invoke() {
        withContext(dataSource.backgroundContext) {
            val userIdKey = dataSource.envKey(sessionInfo.id, "swiftly_user_id")
            // A missing stored user id becomes "unknown", and that value is also passed to
            // onEnvChanged below.
            dataSource.authenticationId = dataSource.sessionPreferences.getString(userIdKey, null) ?: "unknown"
            dataSource.inStore = dataSource.storePreferences.getBoolean("inStore", false)
            // Overrides are read only while inStore is true; otherwise only the store id override
            // is cleared.
            if (dataSource.inStore == true) {
                dataSource.overriddenStoreId = dataSource.storePreferences.getString("overriddenStoreId", null)
                dataSource.overriddenName = dataSource.storePreferences.getString("overriddenName", null)
            } else {
                dataSource.overriddenStoreId = null
            }
            dataSource.anonymousMode = dataSource.sessionPreferences.getBoolean(
                dataSource.envKey(sessionInfo.id, "swiftly_anonymous_mode"),
                false,
            )
            dataSource.inStoreName = dataSource.sessionPreferences.getString(
                dataSource.envKey(sessionInfo.id, "swiftly_in_store_name"),
                null,
            ) ?: ""
            dataSource.inStoreId = dataSource.sessionPreferences.getString(
                dataSource.envKey(sessionInfo.id, "swiftly_in_store_id"),
                null,
            ) ?: ""
            // Clearing first replaces any roles left from an earlier env, and a missing set leaves
            // roles empty.
            dataSource.roles.clear()
            dataSource.roles.addAll(
                dataSource.sessionPreferences.getStringSet(
                    dataSource.envKey(sessionInfo.id, "swiftly_roles"),
                    null,
                ) ?: emptySet()
            )
            // The env is set before the change callback runs.
            dataSource.currentEnv.set(sessionInfo)
            dataSource.onEnvChanged(dataSource.authenticationId)
        }
    }
}
