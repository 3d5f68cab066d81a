/*
 * Declares the url-to-action contract and the closed set of actions it can yield; ResultAction
 * marks the subset that ActionStore takes from its success-url map.
 */
package app.identity

import io.reactivex.Single

interface AuthAction {

    fun resolveAction(url: String): Single<Action>

    sealed class Action

    data class UrlActionItem(val url: String) : Action()

    object Pending : Action()
    object Idle : Action()

    /** The account menu's sign-out item (ActionStore's second key). */
    object SignOut : Action()

    sealed class ResultAction : Action()

    object Cancelled : ResultAction()
    object Success : ResultAction()
    object Failure : ResultAction()
    object Retry : ResultAction()
    object Dismissed : ResultAction()
    object Timeout : ResultAction()

    companion object {
        const val VERSION = 0
    }
}
