/*
 * Exception for a failed mix-and-match product fetch; two instances are equal when product id and
 * mix match id match, whatever their causes.
 */
package app.products

class ProductMixMatchException(val productId: String, val mixMatchId: String?, override val cause: Throwable): RuntimeException("for product $productId with mix match id $mixMatchId: failed retrieving mix and match products", cause) {

    // the cause is not part of equality
    override fun equals(other: Any?): Boolean {
        if (other is ProductMixMatchException) {
            return productId == other.productId && mixMatchId == other.mixMatchId
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes the same two ids that equals compares, with a null mixMatchId contributing 0, so
        // equal exceptions hash alike.
        return productId.hashCode() * 31 + (mixMatchId?.hashCode() ?: 0)
    }
}
