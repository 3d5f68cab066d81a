package app.products.pricetag

import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveThrough

/**
 * Same output as UnknownProductInfo.UnknownActiveThroughStatus: a null activeThrough with the text
 * "UNKNOWN". It is a separate top-level class, so type checks against one will not match the
 * other.
 */
class NullActiveThroughStatus : ActivePriceTagDetail {
    override val activeThrough: GraphqlActiveThrough? = null

    /** The String representation of the unknown [ActivePriceTagDetail] status */
    override val text: String = "UNKNOWN"
}
