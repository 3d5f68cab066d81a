package app.versioncheck

import io.reactivex.Observable
import io.reactivex.Single
import versioncheck.VersionCheckState

/**
 * Rx-facing contract for version checks, implemented by wrapping a suspend source.
 */
interface VersionCheckDataSource {
    fun observeStatus(): Observable<VersionCheckState.Status>

    fun checkAppVersion(versionName: String): Single<VersionCheckState.Status>
}
