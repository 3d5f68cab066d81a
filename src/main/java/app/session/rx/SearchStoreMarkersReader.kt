/*
 * Reads the saved search markers from a session context under a fixed key, returning an empty list
 * when absent and throwing if the lookup yields null.
 */
package app.session.rx

import app.context.getValueOrDefault
import app.store2.StoreSearchMarker
import session.UserSessionContext

object SearchStoreMarkersReader : (UserSessionContext) ->  List<StoreSearchMarker> {
    override fun invoke(context: UserSessionContext): List<StoreSearchMarker> =
        checkNotNull(
            context.getValueOrDefault(
                "com.caltano.feature.storedirectory.SEARCH_STORE_MARKERS",
                defaultValue = listOf<StoreSearchMarker>()
            )
        )
}
