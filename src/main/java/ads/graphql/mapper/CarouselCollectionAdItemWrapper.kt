/*
 * Adapts one placement inside a carousel collection ad to NativeAdPlacement, reading every value
 * live from the wrapped placement on each access.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlCarouselPlacement
import nativead.NativeAdPlacement

internal class CarouselCollectionAdItemWrapper(
    private val placement: GraphqlCarouselPlacement
) : NativeAdPlacement {

    /**
     * Converts the placement's display duration with toLong and reports it under timestamp.
     */
    override val timestamp: Long get() = placement.displayDurationMs.toLong()

    override val headline: String? get() = placement.adRef

    override val id: String get() = placement.id

    override val width: Int get() = placement.width

    /**
     * The size slot carries the placement's height, which pairs with width above.
     */
    override val size: Int get() = placement.height

    override fun equals(other: Any?): Boolean =
        other is CarouselCollectionAdItemWrapper && placement == other.placement

    override fun hashCode(): Int = placement.hashCode()

    override fun toString(): String = "AsCarouselCollectionAdItem(value=$placement)"

}
