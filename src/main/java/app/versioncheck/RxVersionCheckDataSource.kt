package app.versioncheck

import bp.h_2
import dn.k_2
import uk.n_2
import uk.w_2
import uo.s0_2
import versioncheck.SuspendVersionCheckDataSource
import versioncheck.VersionCheckState
import xo.b0_2

/**
 * Exposes a coroutine-based version check source through Rx types.
 */
data class RxVersionCheckDataSource(val backing: SuspendVersionCheckDataSource) : VersionCheckDataSource {
    /**
     * Adapts the backing status stream on each call; no state is held here.
     */
    override fun observeStatus(): n_2<VersionCheckState.Status> {
        return h_2.a(b0_2(backing.status()), s0_2.b)
    }

    override fun checkAppVersion(versionName: String): w_2<VersionCheckState.Status> {
        // The suspend check runs inside the returned single, so nothing executes until a
        // subscriber arrives.
        return k_2.B {
            backing.checkAppVersion(versionName)
        }
    }
}
