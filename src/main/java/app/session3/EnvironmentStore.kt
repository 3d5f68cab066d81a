package app.session3

import swiftly.data.EnvData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * selectEnvironment takes an environment id, the same one DefaultSessionManager.updateEnvById
 * forwards.
 */
interface EnvironmentStore {
  fun environmentState(): Single<EnvData>
  fun selectEnvironment(env: String): Completable
}
