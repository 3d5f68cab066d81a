/*
 * Rebuilds the scan result screen's arguments from a Bundle, requiring productId and treating
 * categoryId as optional.
 */
package ui.clicks

import android.os.Bundle

data class NNCOProductScanResultFragmentArgs(
    val productId: String,
    val categoryId: String?
) {
    companion object Factory {

        @JvmStatic
        fun fromBundle(bundle: Bundle): NNCOProductScanResultFragmentArgs {
            bundle.classLoader = NNCOProductScanResultFragmentArgs::class.java.classLoader
            // productId must be present and non-null, or IllegalArgumentException is thrown;
            // categoryId is null when it is absent or stored as null, so a bundle holding only
            // productId "42" gives Args("42", null).
            val scanResultProductID = if (bundle.containsKey("productId")) {
                bundle.getString("productId") ?:
                throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
            }
            return NNCOProductScanResultFragmentArgs(
                scanResultProductID,
                if (bundle.containsKey("categoryId")) bundle.getString("categoryId") else null
            )
        }
    }
}
