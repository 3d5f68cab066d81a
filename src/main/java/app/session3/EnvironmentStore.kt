/*
 * Reads the current environment data and switches environment by id, both as Rx types.
 */
package app.session3

import swiftly.data.EnvData
import io.reactivex.Completable
import io.reactivex.Single

interface EnvironmentStore {
  fun environmentState(): Single<EnvData>
  fun selectEnvironment(env: String): Completable
}
