/*
 * Builds a CachedRewardImage from one image row, normalizing density through
 * ImageVariant.DensityMapper.
 */
package app.loyalty.data

import media.ImageVariant

internal class RewardImageMapper(
    public val `receiver`: LoyaltyCacheImpl,
) {
    /**
     * Only "Detail" and "Thumbnail" are kept as the use; anything else, including "detail",
     * becomes "UNKNOWN".
     */
    public operator fun invoke(
        backgroundColor: String,
        imageDensity: String,
        purpose: String,
        url: String,
    ): CachedRewardImage = CachedRewardImage(
        density = ImageVariant.DensityMapper.normalizeDensity(imageDensity),
        use = when (purpose) {
            "Detail", "Thumbnail" -> purpose
            else -> "UNKNOWN"
        },
        backgroundColor = backgroundColor,
        url = url,
    )
}
