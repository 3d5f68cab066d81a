/*
 * Adapts one carousel page to NativeAdMetadata, turning its duration into a Long timestamp and
 * wrapping its image asset as content.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselPage
import nativead.NativeAdContent
import nativead.NativeAdMetadata

internal class CarouselPageWrapper(
    private val page: GraphqlCarouselPage
) : NativeAdMetadata {

    override val timestamp: Long get() = page.durationMs.toLong()

    /**
     * Builds a new ImageAssetMetaWrapper on each access rather than holding one.
     */
    override val image : NativeAdContent get() = ImageAssetMetaWrapper(page.imageAsset)

    override fun equals(other: Any?): Boolean =
        other is CarouselPageWrapper && page == other.page

    override fun hashCode(): Int = page.hashCode()

    override fun toString(): String = "AsCarouselPage(value=$page)"
}
