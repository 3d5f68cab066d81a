package scanning

import android.os.Bundle
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.x99only.mobileapp.R

/**
 * The scan result screen's action to the store search (nnco_nav_graph, nncoProductScanResultFragment),
 * with the store search's arguments (NncoStoreSearchFragmentArgs): a start location and a store id.
 */
data class ProductScanDirections(
    val latLong: LatLng?,
    val id: String?,
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_nncoProductScanResultFragment_to_nncoStoreSearchFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putParcelable("latLong", latLong)
            putString("id", id)
        }
}
