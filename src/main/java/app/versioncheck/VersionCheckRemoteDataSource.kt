package app.versioncheck

import app.versioncheck.AppVersionDomainModel.CheckAppVersionResult
import kotlinx.coroutines.flow.StateFlow

/**
 * Checks the app version against the backend of an environment and keeps the latest result.
 */
interface VersionCheckRemoteDataSource {

    /**
     * The latest result, or null before the first check.
     */
    fun observeResult(): StateFlow<CheckAppVersionResult?>

    /**
     * A null environment means the current default one.
     */
    suspend fun checkAppVersion(environment: String?): CheckAppVersionResult
}
