package app.products2

import android.os.Bundle

/**
 * Safe-args holder of the product details screen; productId is required and has no default.
 */
class ProductDetailFragmentArgs(
  val productId: String,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProductDetailFragmentArgs) return false

    if (productId != other.productId) return false

    return true
  }

  override fun hashCode(): Int {
    return productId.hashCode()
  }

  override fun toString(): String {
    return "ProductDetailFragmentArgs(productId=$productId)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
      bundle.setClassLoader(ProductDetailFragmentArgs::class.java.classLoader)
      // The key must be present and non-null, as the actions to this screen always pass it.
      if (!bundle.containsKey("productId")) {
        throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
      }
      val __productId = bundle.getString("productId")
        ?: throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
      return ProductDetailFragmentArgs(productId = __productId)
    }
  }
}
