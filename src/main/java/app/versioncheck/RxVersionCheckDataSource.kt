package app.versioncheck

import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import versioncheck.SuspendVersionCheckDataSource
import versioncheck.VersionCheckState

/**
 * Exposes a coroutine-based version check source through Rx types.
 */
data class RxVersionCheckDataSource(val backing: SuspendVersionCheckDataSource) : VersionCheckDataSource {
    /**
     * Adapts the backing status stream on each call; no state is held here.
     */
    override fun observeStatus(): Observable<VersionCheckState.Status> {
        return backing.status().asStateFlow().asObservable(Dispatchers.Default)
    }

    override fun checkAppVersion(versionName: String): Single<VersionCheckState.Status> {
        // The suspend check runs inside the returned single, so nothing executes until a
        // subscriber arrives.
        return rxSingle {
            backing.checkAppVersion(versionName)
        }
    }
}
