/*
 * Presents one leaf placement as a carousel item; every property reads through to the placement on
 * each access, and headline is the only nullable property.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlDefaultLeafPlacement
import nativead.NativeAdCarouselItem

@JvmInline
value class AsListCollectionAdItem(
    val value: GraphqlDefaultLeafPlacement
) : NativeAdCarouselItem {
    override val width: Int
        get() = value.width
    override val id: String
        get() = value.id
    override val headline: String?
        get() = value.adRef
    override val size: Int
        get() = value.height
}
