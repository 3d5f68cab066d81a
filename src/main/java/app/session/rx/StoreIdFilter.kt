/*
 * Maps a marker list so only markers whose store id equals searchStoreId are flagged
 * user-selected, clearing the flag on all others.
 */
package app.session.rx

import app.store2.StoreSearchMarker

/**
 * Only the selected store can be highlighted
 */
class StoreIdFilter(private val searchStoreId: String): (List<StoreSearchMarker>?) -> List<StoreSearchMarker> {

    override operator fun invoke(
        t: List<StoreSearchMarker>?
    ): List<StoreSearchMarker> {
        // Null input gives an empty list; markers already correct are kept as they are, and only
        // changed ones are copied.
        return (t ?: emptyList()).map { mark: StoreSearchMarker ->
            if (mark.storeId == searchStoreId) {
                if (!mark.isUserSelected) {
                    // replace
                    mark.copy(isUserSelected = true)
                } else {
                    mark
                }
            } else if (mark.isUserSelected) {
                mark.copy(isUserSelected = false)
            } else {
                mark
            }
        }
    }
}
