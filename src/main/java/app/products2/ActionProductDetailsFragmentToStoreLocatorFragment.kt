/*
 * Navigation action from product details to the store locator, carrying an optional location and
 * id. Its arguments bundle is built fresh on each read, and equality and hashing cover both
 * values.
 */
package app.products2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.google.android.gms.maps.model.LatLng
import com.x99only.mobileapp.R
import java.io.Serializable

public class ActionProductDetailsFragmentToStoreLocatorFragment(
  public val latLong: LatLng? = null,
  public val id: String? = null,
) : NavDirections {
  public override val arguments: Bundle get() {
    val result = Bundle()
    // LatLng is checked at run time to choose between the Parcelable and Serializable put. If
    // neither type matched, no latLong key would be written. LatLng is Parcelable, so the first
    // branch is the one taken.
    if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putParcelable("latLong", this.latLong as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
      result.putSerializable("latLong", this.latLong as Serializable?)
    }
    result.putString("id", this.id)
    return result
  }

  public override val actionId: Int = R.id.action_productDetailsFragment_to_storeLocatorFragment

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActionProductDetailsFragmentToStoreLocatorFragment) return false

    if (latLong != other.latLong) return false
    if (id != other.id) return false

    return true
  }

  override fun hashCode(): Int {
    // Null fields hash to 0, so an action with both values null hashes to 0.
    var result = latLong?.hashCode() ?: 0
    result = 31 * result + (id?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ActionProductDetailsFragmentToStoreLocatorFragment(latLong=$latLong, id=$id)"
  }
}
