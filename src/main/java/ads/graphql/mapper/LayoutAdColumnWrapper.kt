/*
 * Adapts one column of a layout ad to NativeAdAsset, exposing its width as type and its ad
 * reference as value.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdCol
import nativead.NativeAdAsset

internal class LayoutAdColumnWrapper(
    private val column: GraphqlLayoutAdCol
) : NativeAdAsset {
    /**
     * The type slot is an Int holding the column width, not a type name.
     */
    override val type: Int get() = column.width

    override val value: String get() = column.adRef

    override fun equals(other: Any?): Boolean =
        other is LayoutAdColumnWrapper && column == other.column

    override fun hashCode(): Int = column.hashCode()

    override fun toString(): String = "AsLayoutAdColumn(value=$column)"

}
