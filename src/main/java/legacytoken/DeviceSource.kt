package legacytoken

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The sign-in left on the device by the app's earlier login: its credentials pair, and the step
 * that moves it over once the user has signed in.
 */
interface DeviceSource {
    fun fetchLegacyTokenPair(): Single<Pair<String, String>>

    fun migrateLegacyToken(): Completable
}
