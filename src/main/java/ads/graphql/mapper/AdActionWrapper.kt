/*
 * Adapts a GraphQL image-asset Action to ClickAction, exposing its action string as url and its
 * target unchanged, with equality and hashing delegated to the wrapped action.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAsset.Companion.Action
import nativead.ClickAction

internal class AdActionWrapper(
    private val action: Action
) : ClickAction {

    override val url : String get() = action.action

    override val target : String get() = action.target

    override fun equals(other: Any?): Boolean =
        other is AdActionWrapper && action == other.action

    override fun hashCode(): Int = action.hashCode()

    override fun toString(): String = "AsAdAction(value=$action)"

}
