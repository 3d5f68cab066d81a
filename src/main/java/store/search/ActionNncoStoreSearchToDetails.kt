/*
 * Navigation directions for one action resource, carrying a single string argument named storeId.
 */
package store.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.x99only.mobileapp.R

class ActionNncoStoreSearchToDetails(
    val storeId: String
) : NavDirections {

    /**
     * A new Bundle is built on every read, so callers may change it without affecting this object.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("storeId", this.storeId)
            return result
        }

    override val actionId: Int
        get() = R.id.action_nncoStoreSearchFragment_to_nncoStoreDetailsFragment

    /**
     * Equality and hashCode depend only on storeId, because actionId is fixed for the class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionNncoStoreSearchToDetails) return false

        if (storeId != other.storeId) return false

        return true
    }

    override fun hashCode(): Int {
        return storeId.hashCode()
    }

    override fun toString(): String {
        return "ActionNncoStoreSearchFragmentToNncoStoreDetailsFragment(storeId=$storeId)"
    }
}
