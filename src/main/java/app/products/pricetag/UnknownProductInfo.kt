package app.products.pricetag

import app.product.Attribute
import app.product.Text
import com.caltano.feature.products.data.graphql.moshi.GraphqlActiveThrough

/**
 * An [LegacyPriceTagDetail] instance used as an indication that product information is not currently known.
 */
class UnknownProductInfo : LegacyPriceTagDetail {
    /** The [UnknownActiveThroughStatus] associated with this object */
    override val label: Text = UnknownActiveThroughStatus()

    /**
     * An [ActivePriceTagDetail] instance that is used when expected active through information is missing.
     */
    class UnknownActiveThroughStatus : ActivePriceTagDetail {
        /** Should always be `null` in this case */
        override val activeThrough: GraphqlActiveThrough? = null

        /** The String representation of the unknown [ActivePriceTagDetail] status */
        override val text: String = "UNKNOWN"
    }

    /**
     * The placeholder values are non-null strings, so callers showing currency, code or unit get a
     * visible "Unknown" rather than a null check. Attributes are empty instead of null for the
     * same reason.
     */
    override val currency: String = "Unknown"
    override val code: String = "Unknown"
    override val attributes: List<Attribute> = emptyList()
    override val unit: String = "Unknown"
}
