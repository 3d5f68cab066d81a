/*
 * Serializable click action whose url getter returns actionType, so url mirrors actionType.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.ClickAction

@Serializable
data class KtAdActionData(
    val actionType: String,
    override val target: String
): ClickAction {
    override val url: String
        get() = actionType
}
