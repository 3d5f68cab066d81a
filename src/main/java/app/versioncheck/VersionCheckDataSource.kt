/*
 * Rx contract for version checks: a result stream plus a one-shot check by version name.
 */
package app.versioncheck

import io.reactivex.Observable
import io.reactivex.Single
import app.versioncheck.AppVersionDomainModel.CheckAppVersionResult

interface VersionCheckDataSource {
    fun observeStatus(): Observable<CheckAppVersionResult>

    fun checkAppVersion(versionName: String?): Single<CheckAppVersionResult>
}
