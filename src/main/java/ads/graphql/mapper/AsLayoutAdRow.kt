package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlLayoutAd.Companion.GraphqlLayoutAdRow
import nativead.NativeAdAsset
import nativead.NativeAdGroup

/**
 * Exposes one layout row as an ad group; the row's height becomes the group's width, the factor its scale uses.
 */
@JvmInline
value class AsLayoutAdRow(
    val value: GraphqlLayoutAdRow
) : NativeAdGroup {
    override val width: Int
        get() = value.height

    /**
     * Builds a new list of column wrappers on every read, so callers should keep the result rather
     * than reading it again.
     */
    override val assets: List<NativeAdAsset>
        get() = value.columns.map { column ->
            LayoutAdColumnWrapper(column)
        }
}
