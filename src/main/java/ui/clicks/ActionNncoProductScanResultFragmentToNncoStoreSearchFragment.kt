/*
 * Navigation action to the store search screen carrying an optional location and id; each read of
 * arguments builds a new Bundle.
 */
package ui.clicks

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.x99only.mobileapp.R.id as ViewIds
import java.io.Serializable

data class ActionNncoProductScanResultFragmentToNncoStoreSearchFragment(
    val latLong: LatLng? = null,
    val id: String? = null
) : NavDirections {
    override val actionId: Int = ViewIds.action_nncoProductScanResultFragment_to_nncoStoreSearchFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            // The branch is picked by checking LatLng's type at runtime; if it were neither
            // Parcelable nor Serializable, latLong would be left out while id is still written.
            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                putParcelable("latLong", latLong)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                putSerializable("latLong", latLong as Serializable?)
            }
            putString("id", id)
        }
}
