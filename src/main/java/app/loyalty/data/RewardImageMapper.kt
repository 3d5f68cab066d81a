package app.loyalty.data

internal class RewardImageMapper(
    public val `receiver`: LoyaltyCacheImpl,
) {
    /**
     * Turns a stored image row into CachedRewardImage and normalizes its density.
     */
    public operator fun invoke(
        backgroundColor: String,
        imageDensity: String,
        purpose: String,
        url: String,
    ): CachedRewardImage = CachedRewardImage(
        density = ImageVariant.DensityMapper.normalizeDensity(imageDensity),
        purpose = when (purpose) {
            "Detail", "Thumbnail" -> purpose
            else -> "UNKNOWN"
        },
        backgroundColor = backgroundColor,
        url = url,
    )
}
