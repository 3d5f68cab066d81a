/*
 * Holds two optional navigation arguments, latLong and id, and rebuilds them from a Bundle. Both
 * default to null when a key is absent.
 */
package store.search

import android.os.Bundle
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

class NncoStoreSearchFragmentArgs(
    val latLong: LatLng? = null,
    val id: String? = null
) {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NncoStoreSearchFragmentArgs {
            // The parcelled LatLng needs a class loader that can find its class; without one,
            // reading it can fail.
            bundle.classLoader = NncoStoreSearchFragmentArgs::class.java.classLoader

            val latLong: LatLng? = if (bundle.containsKey("latLong")) {
                // The check throws only when LatLng implements neither Parcelable nor
                // Serializable.
                if (!Parcelable::class.java.isAssignableFrom(LatLng::class.java) &&
                    !Serializable::class.java.isAssignableFrom(LatLng::class.java)
                ) {
                    throw UnsupportedOperationException("${LatLng::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                // A stored null gives null, but a value of another type throws ClassCastException.
                bundle.get("latLong") as LatLng?
            } else {
                null
            }

            return NncoStoreSearchFragmentArgs(
                latLong,
                if (bundle.containsKey("id")) {
                    bundle.getString("id")
                } else {
                    null
                }
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NncoStoreSearchFragmentArgs) return false

        if (latLong != other.latLong) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0. For example, latLong null and id "x" give 31*0 +
        // "x".hashCode().
        var result = latLong?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NNCOStoreSearchFragmentArgs(latLong=$latLong, id=$id)"
    }
}
