package app.versioncheck

import uk.n_2
import uk.w_2
import versioncheck.VersionCheckState

/**
 * Rx-facing contract for version checks, implemented by wrapping a suspend source.
 */
interface VersionCheckDataSource {
    fun observeStatus(): n_2<VersionCheckState.Status>

    fun checkAppVersion(versionName: String): w_2<VersionCheckState.Status>
}
