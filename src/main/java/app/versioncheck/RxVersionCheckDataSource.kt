package app.versioncheck

import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import app.versioncheck.AppVersionDomainModel.CheckAppVersionResult

/**
 * Exposes a coroutine-based version check source through Rx types.
 */
data class RxVersionCheckDataSource(val backing: VersionCheckRemoteDataSource) : VersionCheckDataSource {
    /**
     * Adapts the backing status stream on each call; no state is held here.
     * Rx carries no null, so the null before the first check is skipped.
     */
    override fun observeStatus(): Observable<CheckAppVersionResult> {
        return backing.observeResult().filterNotNull().asObservable(Dispatchers.Default)
    }

    override fun checkAppVersion(versionName: String?): Single<CheckAppVersionResult> {
        // The suspend check runs inside the returned single, so nothing executes until a
        // subscriber arrives.
        return rxSingle {
            backing.checkAppVersion(versionName)
        }
    }
}
