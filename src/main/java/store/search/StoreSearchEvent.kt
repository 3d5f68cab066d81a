/*
 * State for the search screen: an integer loading state plus optional external data. Both default
 * to empty, meaning 0 and null.
 */
package store.search

import swiftly.data.LoadingState

class StoreSearchEvent(
    override val loadingState: Int = 0,
    val showExternalData: ExternalData? = null
) : LoadingState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoreSearchEvent) return false

        if (loadingState != other.loadingState) return false
        if (showExternalData != other.showExternalData) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual 31 multiplier. For example, loadingState 2 and no
        // data give 31*2 + 0 = 62.
        var result = loadingState
        result = 31 * result + (showExternalData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Event(loadingState=$loadingState, showExternalData=$showExternalData)"
    }
}
