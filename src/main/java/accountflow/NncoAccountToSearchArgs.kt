/*
 * Navigation action from the account screen to the store search screen. It carries an optional map
 * position and an optional store id in the argument Bundle.
 */
package accountflow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.x99only.mobileapp.R
import java.io.Serializable

data class NncoAccountToSearchArgs(
        val latLong: LatLng? = null,
        val storeId: String? = null
) : NavDirections {
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() = Bundle().apply {
        // These type checks run each time arguments is read. The first branch that matches decides
        // whether latLong is stored as a Parcelable or as a Serializable.
        if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
            putParcelable("latLong", this@NncoAccountToSearchArgs.latLong)
        } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
            putSerializable("latLong", this@NncoAccountToSearchArgs.latLong as Serializable?)
        }
        // The store id goes under the key "id" and may be null.
        putString("id", this@NncoAccountToSearchArgs.storeId)
    }

    override val actionId: Int get() = R.id.action_nncoAccountFragment_to_nncoStoreSearchFragment

    override fun toString() =
            "ActionNncoAccountFragmentToNncoStoreSearchFragment(latLong=$latLong, id=$storeId)"
}
