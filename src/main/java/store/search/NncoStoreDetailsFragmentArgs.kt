/*
 * Rebuilds the store details screen's argument from a navigation Bundle and gives it value
 * equality, so two instances holding the same storeId compare and hash alike.
 */
package store.search

import android.os.Bundle

/**
 * The store details' arguments: the id of the store to show, under the "storeId" key that
 * ActionNncoStoreSearchToDetails writes.
 */
class NncoStoreDetailsFragmentArgs(
    val storeId: String
) {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NncoStoreDetailsFragmentArgs {
            // Set before reading so that the bundle's values are unparcelled with this app's class
            // loader.
            bundle.classLoader = NncoStoreDetailsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("storeId")) {
                throw IllegalArgumentException("Required argument \"storeId\" is missing and does not have an android:defaultValue")
            }
            // containsKey passes for a key stored with a null value, and this second check then
            // rejects that case.
            val storeId = bundle.getString("storeId")
                ?: throw IllegalArgumentException("Argument \"storeId\" is marked as non-null but was passed a null value.")
            return NncoStoreDetailsFragmentArgs(storeId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NncoStoreDetailsFragmentArgs) return false
        return storeId == other.storeId
    }

    override fun hashCode(): Int = storeId.hashCode()

    override fun toString(): String = "NncoStoreDetailsFragmentArgs(storeId=$storeId)"
}
