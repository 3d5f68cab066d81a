/*
 * Presents an image carousel ad as a layout, reading fields through to the wrapped ad and wrapping
 * each carousel page as metadata.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageCarouselAd
import nativead.NativeAdLayout
import nativead.NativeAdMetadata

@JvmInline
value class ImageCarouselAdAsImageCarouselAd(
    val value: GraphqlImageCarouselAd
) : NativeAdLayout {
    override val body: String
        get() = value.version

    /**
     * Always false, whatever the wrapped ad holds.
     */
    override val isLoaded: Boolean
        get() = false

    override val width: Int
        get() = value.width

    override val key: String
        get() = value.aid

    override val advertiser: String
        get() = value.aiid

    override val size: Int
        get() = value.height

    override val type: String
        get() = value.type

    /**
     * A null carouselPages yields an empty list, not null, and each read builds a new list.
     */
    override val metadata: List<NativeAdMetadata>
        get() = value.carouselPages?.map { page ->
            CarouselPageWrapper(page)
        } ?: emptyList()

}
