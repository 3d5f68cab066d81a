/*
 * Resolves a url to an AuthAction.Action: the success-url map wins, then the url-to-action map as
 * a UrlActionItem, then SignOut if the url is the secondary key, else Idle. Construction fails if
 * either key matches a mapped url or the two keys are equal.
 */
package app.identity

import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable

class ActionStore(
    val primaryKey: String,
    val secondaryKey: String,
    successUrls: Map<String, AuthAction.ResultAction>,
    urlToActionMap: Map<String, String>
) : AuthAction {
    val actionsByUrl: Map<String, AuthAction.ResultAction> = successUrls
    val urlsByAction: Map<String, String> = urlToActionMap

    init {
        // Both keys must differ from every url handled by the maps
        val keys = (successUrls.keys.toSet() + urlToActionMap.keys.toSet()).toMutableSet()
        // On a clash, require throws IllegalArgumentException, e.g. "Already contains value: x"
        // when primaryKey and secondaryKey are both x; the set is dropped after init.
        addUnique(keys, secondaryKey)
        addUnique(keys, primaryKey)
    }

    fun <T> addUnique(set: MutableSet<T>, value: T) {
        require(!set.contains(value)) {
            "Already contains value: $value"
        }
        set.add(value)
    }

    override fun resolveAction(url: String): Single<AuthAction.Action> {
        return SingleFromCallable<AuthAction.Action> {
            actionsByUrl[url]
                ?: urlsByAction[url]?.let { AuthAction.UrlActionItem(it) }
                ?: AuthAction.SignOut.takeIf { url == secondaryKey }
                ?: AuthAction.Idle
        }
    }
}
