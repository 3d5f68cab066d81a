/*
 * Contract for reading a user's UserFocus config asynchronously, with a caller-given fallback
 * value.
 */
package app.session2

import swiftly.data.UserFocus
import io.reactivex.Single

interface ConfigStore {
    fun getConfig(userId: Int, defaultValue: UserFocus): Single<UserFocus>
}
