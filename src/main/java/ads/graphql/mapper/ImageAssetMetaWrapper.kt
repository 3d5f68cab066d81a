/*
 * Adapts a GraphQL image asset to NativeAdContent. Its per-density variants become ImageVariant
 * items, and its action becomes a ClickAction.
 */
package ads.graphql.mapper

import app.image.graphql.DensityAsImageMeta
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAsset
import media.ImageVariant
import nativead.ClickAction
import nativead.NativeAdContent

internal class ImageAssetMetaWrapper(
    private val asset: GraphqlImageAsset
) : NativeAdContent {

    override val id: String get() = asset.id

    /**
     * The asset's revision number fills the layoutId slot.
     */
    override val layoutId: Int get() = asset.revision

    /**
     * Maps each density through DensityAsImageMeta in order, building a new list on every read.
     */
    override val mediaItems: List<ImageVariant>
        get() = asset.densities.map { DensityAsImageMeta(it) }

    /**
     * Each read wraps the asset's action in a new AdActionWrapper.
     */
    override val action : ClickAction get() = AdActionWrapper(asset.action)

    /**
     * The asset's alt text.
     */
    override val body: String get() = asset.altText

    override fun equals(other: Any?): Boolean =
        other is ImageAssetMetaWrapper && asset == other.asset

    override fun hashCode(): Int = asset.hashCode()

    override fun toString(): String = "AsImageAssetMeta(value=$asset)"

}
