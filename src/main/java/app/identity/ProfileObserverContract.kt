/*
 * Contract for starting the observation of favorite-store changes.
 */
package app.identity

interface ProfileObserverContract {
    fun startObserving()

    companion object {
        const val VERSION = 0
    }
}
