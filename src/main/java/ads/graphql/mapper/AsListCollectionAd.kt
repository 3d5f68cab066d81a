/*
 * Presents a list collection ad as carousel data by reading each field through to the wrapped
 * object, with placements becoming carousel items.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlListCollectionAd
import nativead.NativeAdCarouselData
import nativead.NativeAdCarouselItem

@JvmInline
value class AsListCollectionAd(
    val value: GraphqlListCollectionAd
) : NativeAdCarouselData {
    override val body: String
        get() = value.version
    override val width: Int
        get() = value.width
    override val body3: String
        get() = value.subtitle
    /**
     * Maps on every read, so each access returns a new list; an empty placements list gives an
     * empty items list.
     */
    override val items: List<NativeAdCarouselItem>
        get() = value.placements.map { placement ->
            AsListCollectionAdItem(placement)
        }
    override val title: String
        get() = value.title
    override val type: String
        get() = value.type
    override val key: String
        get() = value.aid
    override val advertiser: String
        get() = value.aiid
    override val size: Int
        get() = value.height
}
